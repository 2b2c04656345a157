package unnamed;

/** The gift shop's "Thoát": closes the shop. */
final class ExitClickListener implements BoardListener {
    private final ValentineShop shop;

    ExitClickListener(ValentineShop shop) {
        this.shop = shop;
    }

    public void invoke() {
        MainCanvas.closeValentineShop();
    }
}
