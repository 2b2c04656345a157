/*
 * Builds a one-off list of catalogue rows whose price is at least VIP_PRICE and hands it to the
 * feed reader. It reads the static ValentineShop.items table rather than the shop instance it
 * holds. Each row is a string array: column 2 holds the price as digits, and columns 3, 0 and 1 go
 * into the line.
 */
package unnamed;

/**
 * The gift shop's "Xem quà VIP": lists the dearest gifts of the catalogue (100$ and more), each with its
 * price and picture, in the news reader.
 */
final class RewardClickListener implements BoardListener {
    private static final int VIP_PRICE = 100;

    private final ValentineShop shop;

    RewardClickListener(ValentineShop shop) {
        this.shop = shop;
    }

    public void invoke() {
        ItemList lines = new ItemList();
        ContentItem title = new ContentItem();
        title.setText(Strings.getInstance().viewVipGiftsLabel);
        lines.add(title);
        for (int i = 0; i < ValentineShop.items.length; i++) {
            // The price is parsed as a decimal int, so "150" passes and "99" is skipped. A
            // non-numeric price makes parseInt throw, and then no page is shown.
            if (Integer.parseInt(ValentineShop.items[i][2]) >= VIP_PRICE) {
                ContentItem line = new ContentItem();
                // The line reads " - <col 3>. <col 0>, <price label> <col 2>$ #" followed by the
                // escape character, column 1 and "# ".
                line.setText(new StringBuffer(" - ").append(ValentineShop.items[i][3]).append(". ")
                        .append(ValentineShop.items[i][0]).append(", ").append(Strings.getInstance().priceLabel)
                        .append(" ").append(ValentineShop.items[i][2]).append("$ #").append('\u001b')
                        .append(ValentineShop.items[i][1]).append("# ").toString());
                lines.add(line);
            }
        }
        // The vector is copied into an array because showFeed takes a ContentItem[]. The title
        // stays first and the matching rows follow in catalogue order.
        ContentItem[] page = new ContentItem[lines.size()];
        for (int i = 0; i < page.length; i++) {
            page[i] = (ContentItem) lines.get(i);
        }
        Config.currentPage = null;
        MainCanvas.showFeed(page, null);
    }
}
