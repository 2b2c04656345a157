package unnamed;

/** The gift shop's "Trở lại": back to the tab shown before; the shop stays open for the next visit. */
final class ClearClickListener implements BoardListener {
    ClearClickListener(ValentineShop shop) {
    }

    public void invoke() {
        // Only the tab is shown again; no shop state is reset here.
        MainCanvas.screenManager.showSelectedTab();
    }
}
