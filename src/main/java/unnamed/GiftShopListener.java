package unnamed;

/** MenuScreen options entry "Shop quà tặng": opens the gift shop tab. */
final class GiftShopListener implements BoardListener {
    public void invoke() {
        MainCanvas.openValentineShop();
    }
}
