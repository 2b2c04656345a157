package unnamed;

/** The gift shop's "Thoát": closes the shop. */
final class ExitClickListener implements BoardListener {
    ExitClickListener(ValentineShop shop) {
    }

    public void invoke() {
        MainCanvas.closeValentineShop();
    }
}
