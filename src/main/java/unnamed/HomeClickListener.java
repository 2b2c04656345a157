package unnamed;

/** The gift shop's "Menu" (also what fire on a gift runs): opens the shop's menu (Mua tặng, Xem quà VIP, ...). */
final class HomeClickListener implements BoardListener {
    private final ValentineShop shop;

    HomeClickListener(ValentineShop shop) {
        this.shop = shop;
    }

    public void invoke() {
        // Opens the menu at the left edge, just above the bottom bar.
        this.shop.openOptionsMenu(0, this.shop.height - Screen.barHeight);
    }
}
