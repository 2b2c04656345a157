/*
 * Builds a gift shop screen from a static catalog of 196 rows and exchanges gift messages with
 * other users through ServerConnection. The static initializer fills items, whose column 0 is a
 * category name, column 1 an image id, column 2 a whole-number price as text and column 3 a
 * display title. It also fills categoryStarts, which cuts those rows into 14 contiguous
 * categories. The constructor turns each slice into one tab plus a list of priced entries, and
 * layoutScreen installs the main command list before the base layout runs. The static helpers
 * share purchaseCounts, indexed like items: awardItem increments it, and totalScore and
 * encodePurchases read it to build the snapshot that openGift saves for the local user.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ValentineShop extends BaseScreen {
   private Command2 assetsButton;
   private Command2 sendButton;
   private Command2 menuButton;
   private Command2 backButton;
   /**
    * Starts as an empty string in the constructor; nothing else in this class reads or writes it.
    */
   public String lastNick;
   private Command2 rewardButton;
   private Command2 exitButton;
   /**
    * One row per gift, 196 rows of four strings each, and every method here indexes rows by the
    * same position that purchaseCounts and the network payloads use. Rows of one category must sit
    * next to each other, because categoryStarts describes each category only by where its slice
    * begins.
    */
   public static String[][] items;
   /**
    * Per-gift counter parallel to items, so it must have exactly as many slots as items has rows:
    * totalScore and encodePurchases walk its length and look up items[i] for each slot.
    */
   public static int[] purchaseCounts = new int[196];
   /**
    * Must be ascending, start at 0 and end with items.length. The tab count is its length minus
    * one, and each category's size is the difference of two neighbouring entries.
    */
   private static final int[] categoryStarts;

   public ValentineShop() {
      this.visible = true;
      locked = false;
      this.lastNick = "";
      this.menuButton = new Command2(Strings.getInstance().menuLabel, new HomeClickListener(this));
      this.assetsButton = new Command2(Strings.getInstance().viewAssetsLabel, new HistoryClickListener(this));
      this.rewardButton = new Command2(Strings.getInstance().viewVipGiftsLabel, new RewardClickListener(this));
      this.sendButton = new Command2(Strings.getInstance().buyGiftLabel, new SendClickListener(this));
      this.backButton = new Command2(Strings.getInstance().backLabel, new ClearClickListener(this));
      this.exitButton = new Command2(Strings.getInstance().exitLabel, new ExitClickListener(this));
      // The secondary command list holds back, reward, exit and buy in that order; backButton also
      // appears in mainCommands, which layoutScreen rebuilds.
      this.menuCommands = new ItemList();
      this.menuCommands.add(this.backButton);
      this.menuCommands.add(this.rewardButton);
      this.menuCommands.add(this.exitButton);
      this.menuCommands.add(this.sendButton);

      // Any exception from a step below, for example Integer.parseInt meeting a non-numeric price,
      // stops the remaining setup, including the title text, and is only printed, so the screen
      // can end up with only some categories filled.
      try {
         this.tabBar.setStyle(1);
         // With 15 entries in categoryStarts this gives 14 tabs, because the last entry only marks
         // where the final category ends.
         CategoryItem[] categories = new CategoryItem[categoryStarts.length - 1];

         int index;
         for(index = 0; index < categories.length; ++index) {
            categories[index] = new CategoryItem();
            // Every row of a category carries the same column 0, so reading the first row of the
            // slice is enough to name the tab.
            categories[index].title = String.valueOf(items[categoryStarts[index]][0]);
            categories[index].setLabel(String.valueOf(items[categoryStarts[index]][0]));
            categories[index].setIconKey(items[categoryStarts[index]][0]);
            categories[index].subtitle = Strings.getInstance().giftHeaderLabel;
            categories[index].selected = false;
            categories[index].setEnabled(true);
            categories[index].expanded = false;
            categories[index].pressed = false;
         }

         this.tabBar.setTabs(categories);

         int itemIndex;
         // Runs only after setTabs, so each tab already exists when its entries are attached
         // below.
         for(index = 0; index < categories.length; ++index) {
            // The slice size is the next start minus this start. For the second category that is
            // 36 - 22 = 14 entries, and for the last one it is 196 - 177 = 19.
            MediaItem[] entries = new MediaItem[categoryStarts[index + 1] - categoryStarts[index]];

            for(itemIndex = 0; itemIndex < entries.length; ++itemIndex) {
               entries[itemIndex] = new MediaItem();
               // The row index is the category's first row plus the position inside the slice, so
               // itemIndex 3 in the category starting at 22 reads items[25].
               entries[itemIndex].setTitle(items[categoryStarts[index] + itemIndex][3]);
               entries[itemIndex].setImageId(items[categoryStarts[index] + itemIndex][1]);
               // The price text is parsed as an int and widened to long for setPrice; a value that
               // isn't a plain decimal number throws NumberFormatException into the catch above.
               entries[itemIndex].setPrice((long)Integer.parseInt(items[categoryStarts[index] + itemIndex][2]));
               entries[itemIndex].load();
               // Runs after load(), so getHeight() reads whatever height the entry has once
               // loading has run.
               entries[itemIndex].setHeight(entries[itemIndex].getHeight());
               entries[itemIndex].setOffset(-20);
               // The caption is the raw price text followed by a dollar sign, so a price of "5"
               // shows as "5$" and "1000" as "1000$".
               entries[itemIndex].caption = (new StringBuffer(String.valueOf(items[categoryStarts[index] + itemIndex][2]))).append("$").toString();
            }

            // Passes the category name, the same string used above as the tab's title, label and
            // icon key, together with the entries built for that slice.
            this.setCategoryItems(items[categoryStarts[index]][0], entries);
            categories[index].setEnabled(true);
            categories[index].setOffset(-7);
         }

         this.titleBar.setText(Strings.getInstance().giftShopLabel);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   protected final void resizeToScreen() {
      // The layout origin is half the screen width across and the title bar's height down.
      this.layoutScreen(width / 2, titleBar.height);
   }

   protected final void layoutScreen(int x, int y) {
      // Reuses the list when it already exists and clears it first, so a repeated layout, such as
      // one from each resizeToScreen call, does not append the three buttons again.
      if (this.mainCommands == null) {
         this.mainCommands = new ItemList();
      } else {
         this.mainCommands.clear();
      }

      this.mainCommands.add(this.menuButton);
      this.mainCommands.add(this.assetsButton);
      this.mainCommands.add(this.backButton);
      // activeCommands has to point at the rebuilt list before super.applyLayout runs, so the base
      // layout sees menu, assets and back in that order.
      this.activeCommands = this.mainCommands;
      super.applyLayout(x, y);
   }

   /**
    * Needs itemIndex in 0..195; any other value throws ArrayIndexOutOfBoundsException at the first
    * items lookup, after the custom-data message has already gone out. The steps are: notify the
    * user, post a feed line, bump and save the local count, then show a dialog.
    */
   public static void awardItem(String userName, int itemIndex) {
      // The payload is "03" followed by the decimal index, so itemIndex 47 sends "0347" to
      // userName.
      ServerConnection.getInstance().sendCustomData(userName, (new StringBuffer("03")).append(String.valueOf(itemIndex)).toString());
      // The post text holds the gift title from column 3, its price from column 2 with a dollar
      // sign, and then the image id from column 1, set between '#' marks and preceded by the
      // escape character U+001B.
      ServerConnection.getInstance().sendPost((new StringBuffer("@")).append(MainCanvas.myUsername).append(" vừa được @").append(userName).append(" tặng ").append(items[itemIndex][3]).append(", trị giá: ").append(items[itemIndex][2]).append("$").append(" #").append('\u001b').append(items[itemIndex][1]).append("# ").toString(), (String)null);
      // The count is raised before saveGifts runs, so the saved state already includes this gift.
      purchaseCounts[itemIndex]++;
      Login.getInstance().saveGifts();
      // The actions line up by position with the two button labels below: the first opens
      // AwardAction for this index, and the second uses the shared cancel callback.
      BoardListener[] actions = new BoardListener[]{new AwardAction(itemIndex), MainCanvas.cancelCallback};
      MainCanvas.showDialog((new StringBuffer("@")).append(userName).append(Strings.getInstance().justGaveYouLabel).append(" ").append(items[itemIndex][3]).append(", ").append(Strings.getInstance().priceLabel).append(": ").append(items[itemIndex][2]).append("$").toString(), new String[]{Strings.getInstance().viewAssetsLabel, Strings.getInstance().closeLabel}, actions, 1);
   }

   /**
    * Splits on whether userName is the local player. For the local player it builds a snapshot and
    * saves it locally; for anyone else it only sends the fixed payload "04" to that user.
    */
   public static void openGift(String userName) {
      if (userName.equals(MainCanvas.myUsername)) {
         // The snapshot starts with "05" directly followed by the coin balance, with no separator,
         // then a space and the total value. A balance of 120 and a total of 10 give "05120 10".
         String data = (new StringBuffer("05")).append(String.valueOf(MainCanvas.coinBalance)).append(" ").append(totalScore()).toString();
         String purchases;
         // encodePurchases returns an empty string when no count is positive, and in that case the
         // purchase field and its leading space are left off. Continuing the example, one purchase
         // of row 1 twice makes "05120 10 1:2".
         if ((purchases = encodePurchases()) != null && purchases.length() > 0) {
            data = (new StringBuffer(String.valueOf(data))).append(" ").append(purchases).toString();
         }

         try {
            // The bytes are saved under the local username, encoded as UTF-8.
            MainCanvas.eventHandler.save(MainCanvas.myUsername, data.getBytes("UTF-8"));
         } catch (UnsupportedEncodingException e) {
            // Only reached if UTF-8 is reported as unsupported; getBytes() then falls back to the
            // platform's default charset.
            MainCanvas.eventHandler.save(MainCanvas.myUsername, data.getBytes());
         }
      } else {
         ServerConnection.getInstance().sendCustomData(userName, (new StringBuffer("04")).toString());
      }

   }

   /**
    * Sums each count times that row's parsed price. Two purchases of row 1 (price 5) plus one of
    * row 47 (price 100) gives 2*5 + 1*100 = 110. The sum is a plain int, so very large counts
    * would wrap around.
    */
   public static String totalScore() {
      int total = 0;

      for(int i = 0; i < purchaseCounts.length; ++i) {
         // Every row's price is parsed even when its count is zero, so a non-numeric price
         // anywhere in items makes this method throw.
         total += purchaseCounts[i] * Integer.parseInt(items[i][2]);
      }

      return String.valueOf(total);
   }

   /**
    * Lists only the rows with a positive count, in ascending index order, as "index:count" pairs
    * joined by "|". Counts of 1 at row 3 and 2 at row 47 give "3:1|47:2", and no purchases give
    * "".
    */
   public static String encodePurchases() {
      String encoded = "";

      for(int i = 0; i < purchaseCounts.length; ++i) {
         if (purchaseCounts[i] > 0) {
            // The separator goes in only before the second and later pairs, so the result never
            // starts or ends with "|".
            if (encoded.length() > 0) {
               encoded = (new StringBuffer(String.valueOf(encoded))).append("|").toString();
            }

            encoded = (new StringBuffer(String.valueOf(encoded))).append(String.valueOf(i)).append(":").append(String.valueOf(purchaseCounts[i])).toString();
         }
      }

      return encoded;
   }

   /**
    * Sends userName the payload "02" followed by the decimal index, so itemIndex 5 becomes "025".
    */
   static void reportPurchase(ValentineShop shop, String userName, int itemIndex) {
      String payload = (new StringBuffer("02")).append(String.valueOf(itemIndex)).toString();
      ServerConnection.getInstance().sendCustomData(userName, payload);
   }

   static {
      // Every counter starts at zero, so totalScore returns "0" and encodePurchases returns ""
      // until awardItem records a gift.
      for(int i = 0; i < purchaseCounts.length; ++i) {
         purchaseCounts[i] = 0;
      }

      // The rows below must stay grouped by column 0 in the same order as the boundaries in
      // starts. Inserting or removing a row means shifting every later boundary and resizing
      // purchaseCounts to match.
      items = new String[196][4];
      items[0] = new String[]{"Valentine", "2P3MS1uPJBnfxO", "1", "Kim cương viên lớn - Tình yêu vĩnh hằng"};
      items[1] = new String[]{"Valentine", "2P3MS1uPJOIQYl", "5", "Bó hoa hồng tình yêu Vàng ròng"};
      items[2] = new String[]{"Valentine", "2P3MS1uPJBnfFR", "3", "Nhẫn kim cương - Em là người anh yêu"};
      items[3] = new String[]{"Valentine", "2P3MS1uPJBnfq1", "3", "Nhẫn kim cương có hộp - Trọn đời bên em"};
      items[4] = new String[]{"Valentine", "2P3MS1uPJBnfRA", "3", "Chuỗi ngọc trai - Chỉ có em trong đời"};
      items[5] = new String[]{"Valentine", "2P3MS1uPJBnPLj", "2", "Nhẫn đôi bạch kim - Vì ta là của nhau"};
      items[6] = new String[]{"Valentine", "2P3MS1uPJBnfm1", "3", "Giày pha lê - Bước chân thiên thần"};
      items[7] = new String[]{"Valentine", "2P3MS1uPJBnf76", "6", "Lá xanh hình tim - Khát vọng con tim"};
      items[8] = new String[]{"Valentine", "2P3MS1uPJBnf0R", "1", "Nơ hồng trái tim - Càng ngắm càng yêu"};
      items[9] = new String[]{"Valentine", "2P3MS1uPJBnfgZ", "2", "Áo thun trái tim - Cùng vui sánh bước"};
      items[10] = new String[]{"Valentine", "2P3MS1uPJBnfUp", "1", "Khăn choàng cổ - Hơi ấm người yêu"};
      items[11] = new String[]{"Valentine", "2P3MS1uPJBnf3r", "2", "Kẹo luv - Bùa yêu"};
      items[12] = new String[]{"Valentine", "2P3MS1uPJBnfWk", "2", "Gối trái tim - Giấc mơ ngọt ngào"};
      items[13] = new String[]{"Valentine", "2P3MS1uPJBnfjy", "3", "Gối trái tim đôi - Hòa chung nhịp thở"};
      items[14] = new String[]{"Valentine", "2P3MS1uPJBnflD", "8", "Kẹp giấy Lưu niệm tình yêu"};
      items[15] = new String[]{"Valentine", "2P3MS1uPJBnPdU", "2", "Gối đôi IOU - Muôn đời gắn kết"};
      items[16] = new String[]{"Valentine", "2P3MS1uPJBnPGS", "1", "Cung Cupid - Tình yêu dẫn lối"};
      items[17] = new String[]{"Valentine", "2P3MS1uPJOIQVN", "2", "Trứng Chocolate"};
      items[18] = new String[]{"Valentine", "2P3MS1uPJOIQXs", "2", "Tượng thần Cupid"};
      items[19] = new String[]{"Valentine", "2P3MS1uPJOIQ1u", "3", "Bó hoa hồng thủy tinh cao cấp Ý"};
      items[20] = new String[]{"Valentine", "2P3MS1uPJOIQEi", "3", "Bó hoa hồng Chocolate cao cấp Pháp"};
      items[21] = new String[]{"Valentine", "2P3MS1uPJOIQOv", "2", "Bó hoa Gấu bông"};
      // First row of the second category, matching starts[1] = 22, so the category above it spans
      // rows 0 through 21.
      items[22] = new String[]{"Hoa", "2P3MS1uPJBnPHn", "2", "Hoa hồng bó kim tuyến"};
      items[23] = new String[]{"Hoa", "2P3MS1uPJBnPsj", "3", "Hoa ly cột nơ"};
      items[24] = new String[]{"Hoa", "2P3MS1uPJBnPzQ", "1", "Hoa bó cỡ vừa"};
      items[25] = new String[]{"Hoa", "2P3MS1uPJBnPoG", "4", "Hồng vàng"};
      // This title repeats row 181's, but the two rows stay separate gifts, since counts, payloads
      // and saved pairs all go by index rather than by title.
      items[26] = new String[]{"Hoa", "2P3MS1uPJBnPKt", "1", "Hồng nhung bó trung"};
      items[27] = new String[]{"Hoa", "2P3MS1uPJBnPSh", "3", "Hồng nhiều màu bó lớn"};
      items[28] = new String[]{"Hoa", "2P3MS1uPJBnPfH", "4", "Hồng bốn màu bó tròn"};
      items[29] = new String[]{"Hoa", "2P3MS1uPJBnPpf", "3", "Hồng ba màu bó vuông"};
      items[30] = new String[]{"Hoa", "2P3MS1uPJBnPqK", "3", "Hồng phấn đóa lớn"};
      items[31] = new String[]{"Hoa", "2P3MS1uPJBnP7E", "1", "Hồng phấn cành nhỏ"};
      items[32] = new String[]{"Hoa", "2P3MS1uPJBnP6V", "6", "Hồng 2 màu đôi"};
      items[33] = new String[]{"Hoa", "2P3MS1uPJBnP0J", "1", "Hồng ngũ sắc bó trung"};
      items[34] = new String[]{"Hoa", "2P3MS1uPJBnP8z", "4", "Hồng nhung bó trái tim"};
      items[35] = new String[]{"Hoa", "2P3MS1uPJBnPCU", "2", "Sen hồng bó lớn"};
      items[36] = new String[]{"Bóng bay", "2P3MS1uPJBnPgR", "3", "Bóng bay năm mới"};
      items[37] = new String[]{"Bóng bay", "2P3MS1uPJBnPhQ", "2", "Bóng hồng LOVE"};
      items[38] = new String[]{"Bóng bay", "2P3MS1uPJBnPtY", "2", "Chùm bóng 4 màu"};
      items[39] = new String[]{"Bóng bay", "2P3MS1uPJBnPu1", "2", "Chùm 6 bóng hồng"};
      items[40] = new String[]{"Bóng bay", "2P3MS1uPJBnPVK", "2", "Chùm 5 bóng sao tim"};
      items[41] = new String[]{"Bóng bay", "2P3MS1uPJBnPXz", "1", "Chùm 2 bóng tim lớn"};
      items[42] = new String[]{"Bóng bay", "2P3MS1uPJBnP1V", "1", "Chùm 2 bóng tim nhỏ"};
      items[43] = new String[]{"Bóng bay", "2P3MS1uPJBnPxo", "3", "Chùm 4 bóng màu"};
      items[44] = new String[]{"Bóng bay", "2P3MS1uPJBnPY7", "3", "Bóng trái tim hồng"};
      items[45] = new String[]{"Bóng bay", "2P3MS1uPJBnP3l", "3", "Bóng tim treo hoa"};
      items[46] = new String[]{"Bóng bay", "2P3MS1uPJOIQja", "6", "Chùm bóng 2 cái chữ I"};
      // Among the higher prices in the catalog; one award of this row alone adds 100 to
      // totalScore.
      items[47] = new String[]{"Bóng bay", "2P3MS1uPJOIQl0", "100", "Chùm bóng 4 cái chữ LOVE"};
      items[48] = new String[]{"Bóng bay", "2P3MS1uPJOIQ98", "8", "Chùm bóng 3 cái chữ YOU"};
      items[49] = new String[]{"Thú bông", "2P3MS1uPJBnPOW", "2", "Gấu"};
      items[50] = new String[]{"Thú bông", "2P3MS1uPJBnPkK", "3", "Chim cánh cụt"};
      items[51] = new String[]{"Thú bông", "2P3MS1uPJBnPlA", "2", "Ngựa 1 sừng"};
      items[52] = new String[]{"Thú bông", "2P3MS1uPJBn4aV", "2", "Ếch xanh"};
      // One award of this row adds 1000 to totalScore, ten times as much as row 47.
      items[53] = new String[]{"Thú bông", "2P3MS1uPJBn4do", "1000", "Búp bê đôi"};
      items[54] = new String[]{"Thú bông", "2P3MS1uPJBn4Lr", "1", "Voi béo"};
      items[55] = new String[]{"Thú bông", "2P3MS1uPJBn4Nl", "8", "Gấu con"};
      items[56] = new String[]{"Thú bông", "2P3MS1uPJBn4eW", "9", "Heo ù"};
      items[57] = new String[]{"Thú bông", "2P3MS1uPJBn4sq", "1000", "Hamster"};
      items[58] = new String[]{"Thú bông", "2P3MS1uPJBn4yf", "1000", "Heo trung"};
      items[59] = new String[]{"Thú bông", "2P3MS1uPJBn4AW", "1", "Gấu đỏ trung"};
      items[60] = new String[]{"Thú bông", "2P3MS1uPJBn4Jq", "1000", "Chó con"};
      items[61] = new String[]{"Đồ chơi", "2P3MS1uPJBn4lQ", "5", "Hình nhân"};
      items[62] = new String[]{"Đồ chơi", "2P3MS1uPJBn5bz", "2", "Quạt máy đứng"};
      items[63] = new String[]{"Đồ chơi", "2P3MS1uPJBn5cG", "2", "Quạt máy treo tường"};
      items[64] = new String[]{"Đồ chơi", "2P3MS1uPJBn5LR", "100", "Bình sữa"};
      items[65] = new String[]{"Đồ chơi", "2P3MS1uPJBn5MC", "5", "Lồng đèn hoa mai"};
      items[66] = new String[]{"Đồ chơi", "2P3MS1uPJBn5GL", "2", "Máy ảnh kỹ thuật số"};
      items[67] = new String[]{"Đồ chơi", "2P3MS1uPJBn5Hc", "5", "Kính mát"};
      items[68] = new String[]{"Đồ chơi", "2P3MS1uPJBn5y8", "1", "Quạt gió"};
      items[69] = new String[]{"Đồ chơi", "2P3MS1uPJBn5z6", "2", "Webcam"};
      items[70] = new String[]{"Đồ chơi", "2P3MS1uPJBn5oF", "3", "Máy ảnh Canon"};
      items[71] = new String[]{"Đồ chơi", "2P3MS1uPJBn5JV", "2", "Ống nhòm"};
      items[72] = new String[]{"Đồ chơi", "2P3MS1uPJBn5TJ", "3", "Chong chóng màu"};
      items[73] = new String[]{"Đồ chơi", "2P3MS1uPJBn5fF", "7", "Con cua để bàn"};
      items[74] = new String[]{"Đồ chơi", "2P3MS1uPJBn54a", "4", "Heo đất"};
      items[75] = new String[]{"Đồ chơi", "2P3MS1uPJBn5q4", "3", "Headphone Sony"};
      items[76] = new String[]{"Đồ chơi", "2P3MS1uPJBn5rT", "2", "Tivi"};
      items[77] = new String[]{"Đồ chơi", "2P3MS1uPJBn56F", "2", "Quẹt Zippo"};
      items[78] = new String[]{"Phụ kiện nam", "2P3MS1uPJBn4Se", "7", "Móc điện thoại bạch kim nam"};
      items[79] = new String[]{"Phụ kiện nam", "2P3MS1uPJBn42Q", "3", "Cà vạt"};
      items[80] = new String[]{"Phụ kiện nam", "2P3MS1uPJBn4fB", "2", "Găng tay"};
      items[81] = new String[]{"Phụ kiện nam", "2P3MS1uPJBn4Ph", "1", "Mũ bảo hiểm"};
      items[82] = new String[]{"Phụ kiện nam", "2P3MS1uPJBn4qF", "2", "Áo len"};
      items[83] = new String[]{"Phụ kiện nam", "2P3MS1uPJBn462", "100", "Vòng tay hình cá"};
      items[84] = new String[]{"Phụ kiện nam", "2P3MS1uPJBn4v8", "1", "Đồng phục"};
      items[85] = new String[]{"Phụ kiện nam", "2P3MS1uPJBn48c", "2", "Giày thể thao"};
      items[86] = new String[]{"Phụ kiện nam", "2P3MS1uPJOIRcO", "2", "Đồng hồ RADO"};
      items[87] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn48l", "1", "Nhẫn bạch kim hình bướm"};
      items[88] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn4hf", "3", "Túi xách trắng quai vàng"};
      items[89] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn4QY", "1", "Nơ"};
      items[90] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn4tt", "1", "Cầu vồng 7 sắc"};
      items[91] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn4Uz", "3", "Túi xách hồng"};
      items[92] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn4VG", "5", "Nón hoàng hậu"};
      items[93] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn4mR", "5", "Túi xách LV vàng nâu"};
      items[94] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn41g", "5", "Túi xách LV vàng"};
      items[95] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn4xN", "4", "Ví tay LV"};
      items[96] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn4Yc", "5", "Móc điện thoại bạch kim nữ"};
      items[97] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn43C", "2", "Giày bốt lông"};
      items[98] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn4WJ", "1", "Bikini"};
      items[99] = new String[]{"Phụ kiện nữ", "2P3MS1uPJBn4kD", "2", "Giày converse"};
      items[100] = new String[]{"Chocolate", "2P3MS1uPJBn5vX", "9", "Chocolate nhỏ"};
      items[101] = new String[]{"Chocolate", "2P3MS1uPJBn5BN", "3", "Chocolate Pháp cỡ lớn"};
      items[102] = new String[]{"Chocolate", "2P3MS1uPJBn5Cb", "2", "Sôcôla Đức"};
      items[103] = new String[]{"Chocolate", "2P3MS1uPJBn5h8", "3", "Hộp chocolate Đức trái tim"};
      items[104] = new String[]{"Chocolate", "2P3MS1uPJBn5Rd", "9", "Chocolatedâu"};
      items[105] = new String[]{"Chocolate", "2P3MS1uPJBn5R9", "3", "Hộp chocolate Úc trái tim lớn"};
      items[106] = new String[]{"Chocolate", "2P3MS1uPJBn5Dw", "2", "Hộp chocolate Úc trái tim trung"};
      items[107] = new String[]{"Chocolate", "2P3MS1uPJBn5Ur", "1", "Chocolate tim"};
      items[108] = new String[]{"Chocolate", "2P3MS1uPJBn51i", "3", "Hộp chocolate Singapore tim lớn"};
      items[109] = new String[]{"Chocolate", "2P3MS1uPJBn5E8", "2", "Bánh chocolate"};
      items[110] = new String[]{"Chocolate", "2P3MS1uPJBn5YW", "1", "Bánh qui bọc chocolate"};
      items[111] = new String[]{"Chocolate", "2P3MS1uPJBn5WJ", "7", "Chocolate 4 viên"};
      items[112] = new String[]{"Chocolate", "2P3MS1uPJBn5jm", "4", "Chocolate bát lớn"};
      items[113] = new String[]{"Chocolate", "2P3MS1uPJBnpaA", "4", "Chocolate trắng hộp vuông"};
      items[114] = new String[]{"Chocolate", "2P3MS1uPJBnpbG", "1", "Chocolate tình nhân"};
      items[115] = new String[]{"Bánh kem", "2P3MS1uPJBnpSs", "3", "Bánh kem I Love You"};
      items[116] = new String[]{"Bánh kem", "2P3MS1uPJBnp2u", "2", "Bánh kem Dâu tây"};
      items[117] = new String[]{"Bánh kem", "2P3MS1uPJBnpfl", "2", "Bánh kem Chocolate hoa hồng"};
      items[118] = new String[]{"Bánh kem", "2P3MS1uPJBnp5v", "2", "Bánh kem sữa tươi"};
      items[119] = new String[]{"Bánh kem", "2P3MS1uPJBnpra", "2", "Bánh kem lá dứa"};
      items[120] = new String[]{"Bánh kem", "2P3MS1uPJBnp6Q", "3", "Bánh kem Hạnh nhân"};
      items[121] = new String[]{"Bánh kem", "2P3MS1uPJBnp0H", "2", "Bánh kem rau câu Thái"};
      items[122] = new String[]{"Bánh kem", "2P3MS1uPJBnpBt", "2", "Bánh kem sữa tươi dâu tây"};
      items[123] = new String[]{"Bánh kem", "2P3MS1uPJBnpCY", "2", "Bánh kem Chocolate ngôi sao"};
      items[124] = new String[]{"Bánh kem", "2P3MS1uPJBnpQA", "2", "Bánh kem Chocolate nhạc sĩ"};
      items[125] = new String[]{"Bánh kem", "2P3MS1uPJBnpRH", "3", "Bánh kem sữa tươi trái cây"};
      items[126] = new String[]{"Bánh kem", "2P3MS1uPJBnput", "1", "Bánh kem nhỏ"};
      items[127] = new String[]{"Bánh kem", "2P3MS1uPJBnpDg", "2", "Bánh kem sữa tươi trái cây lớn"};
      items[128] = new String[]{"Bánh kem", "2P3MS1uPJBnpmE", "1", "Bánh kem sữa tươi trái cây nhỏ"};
      items[129] = new String[]{"Kem", "2P3MS1uPJBnp1U", "1", "Kem dâu Chocolate"};
      items[130] = new String[]{"Kem", "2P3MS1uPJBnpYL", "1", "Kem Cherry"};
      items[131] = new String[]{"Kem", "2P3MS1uPJBnp3g", "1", "Kem cam que lớn"};
      items[132] = new String[]{"Kem", "2P3MS1uPJBnpWJ", "3", "Kem dâu"};
      items[133] = new String[]{"Kem", "2P3MS1uPJBnpIK", "4", "Kem vani"};
      items[134] = new String[]{"Kem", "2P3MS1uPJBnp96", "1", "Kem Chocolate đậu phộng"};
      items[135] = new String[]{"Kem", "2P3MS1uPJBnqL8", "4", "Kem sữa tươi dâu"};
      items[136] = new String[]{"Kem", "2P3MS1uPJBnqMr", "9", "Kem Vani trái cây"};
      items[137] = new String[]{"Kem", "2P3MS1uPJBnqel", "5", "Kem dâu Chocolate ống lớn"};
      items[138] = new String[]{"Kem", "2P3MS1uPJBnqGO", "4", "Kem ly ba màu"};
      items[139] = new String[]{"Kem", "2P3MS1uPJBnqsB", "1", "Kem xoắn"};
      items[140] = new String[]{"Kem", "2P3MS1uPJBnqAL", "1", "Kem ống Bạch Đằng"};
      items[141] = new String[]{"Kem", "2P3MS1uPJBnqna", "3", "Kem sầu riêng"};
      items[142] = new String[]{"Kem", "2P3MS1uPJBnqoa", "3", "Kem lá dứa"};
      items[143] = new String[]{"Bánh ngọt", "2P3MS1uPJBnqSf", "1", "Bánh Donuts"};
      items[144] = new String[]{"Bánh ngọt", "2P3MS1uPJBnqTJ", "2", "Bánh qui hình tim"};
      items[145] = new String[]{"Bánh ngọt", "2P3MS1uPJBnqPQ", "3", "Bánh nhân trứng"};
      items[146] = new String[]{"Bánh ngọt", "2P3MS1uPJBnqpG", "1", "Bánh bông lan cam lớn"};
      items[147] = new String[]{"Bánh ngọt", "2P3MS1uPJBnqqf", "7", "Bánh tim"};
      items[148] = new String[]{"Bánh ngọt", "2P3MS1uPJBnq7Y", "3", "Bánh bông lan Chocolate"};
      items[149] = new String[]{"Kẹo", "2P3MS1uPJBn5kD", "8", "Kẹo mút đôi xanh đỏ"};
      items[150] = new String[]{"Kẹo", "2P3MS1uPJBnpdR", "1", "Kẹo que ngũ sắc"};
      items[151] = new String[]{"Kẹo", "2P3MS1uPJBnpNy", "2", "Kẹo Trung Quốc nhập khẩu"};
      items[152] = new String[]{"Kẹo", "2P3MS1uPJBnpGX", "1", "Kẹo mút nhỏ"};
      items[153] = new String[]{"Kẹo", "2P3MS1uPJBnpyK", "2", "Kẹo đào trái tim"};
      items[154] = new String[]{"Kẹo", "2P3MS1uPJBnpzA", "4", "Kẹo mút lớn"};
      items[155] = new String[]{"Kẹo", "2P3MS1uPJBnpnV", "2", "Kẹo mút lớn 6 que"};
      items[156] = new String[]{"Kẹo", "2P3MS1uPJBnpoQ", "5", "Kẹo mút hồng"};
      items[157] = new String[]{"Kẹo", "2P3MS1uPJOIRdY", "1", "Hũ kẹo Gấu xinh lớn"};
      items[158] = new String[]{"Thức ăn", "2P3MS1uPJBnq6m", "4", "Chè trôi nước (4 người)"};
      items[159] = new String[]{"Thức ăn", "2P3MS1uPJBnq8G", "2", "Lẩu hải sản lớn"};
      items[160] = new String[]{"Thức ăn", "2P3MS1uPJBnqBn", "1", "Mì tôm chua cay"};
      items[161] = new String[]{"Thức ăn", "2P3MS1uPJBnqQo", "3", "Hamburger"};
      items[162] = new String[]{"Thức ăn", "2P3MS1uPJBnqRy", "4", "Cơm chiên"};
      items[163] = new String[]{"Thức ăn", "2P3MS1uPJBnqD8", "4", "Hủ tiếu"};
      items[164] = new String[]{"Thức ăn", "2P3MS1uPJBnqXL", "1", "Táo xanh"};
      items[165] = new String[]{"Thức ăn", "2P3MS1uPJBnq1C", "1", "Bắp rang bơ"};
      items[166] = new String[]{"Thức ăn", "2P3MS1uPJBnqEF", "4", "Cơm hộp"};
      items[167] = new String[]{"Thức ăn", "2P3MS1uPJBnqZy", "3", "Súp"};
      items[168] = new String[]{"Thức ăn", "2P3MS1uPJBnq3N", "2", "Bánh mì kẹp"};
      items[169] = new String[]{"Thức ăn", "2P3MS1uPJBnqWh", "1", "Cherry"};
      items[170] = new String[]{"Thức ăn", "2P3MS1uPJBnqkG", "1", "Dâu tây"};
      items[171] = new String[]{"Thức ăn", "2P3MS1uPJBnq9R", "1", "Dưa hấu"};
      items[172] = new String[]{"Thức ăn", "2P3MS1uPJBnraC", "3", "Cơm trứng"};
      items[173] = new String[]{"Thức ăn", "2P3MS1uPJBnrde", "7", "Cháo gà"};
      items[174] = new String[]{"Thức ăn", "2P3MS1uPJBnrLd", "1", "Mì bò sa tế"};
      items[175] = new String[]{"Thức ăn", "2P3MS1uPJBnrNB", "2", "Bánh sandwich"};
      items[176] = new String[]{"Thức ăn", "2P3MS1uPJOIRM0", "3", "Bún mắm"};
      items[177] = new String[]{"Thức uống", "2P3MS1uPJBnrHM", "2", "Chocolate nóng"};
      items[178] = new String[]{"Thức uống", "2P3MS1uPJBnrs1", "3", "Cà phê sữa nóng"};
      items[179] = new String[]{"Thức uống", "2P3MS1uPJBnrnl", "2", "Cà phê đen"};
      items[180] = new String[]{"Thức uống", "2P3MS1uPJBnroO", "3", "Cà phê cacao nóng"};
      items[181] = new String[]{"Thức uống", "2P3MS1uPJBnrSp", "4", "Cam vắt"};
      items[182] = new String[]{"Thức uống", "2P3MS1uPJBnrTf", "2", "Nước ngọt Luv"};
      items[183] = new String[]{"Thức uống", "2P3MS1uPJBnrfZ", "3", "Cà phê kem"};
      items[184] = new String[]{"Thức uống", "2P3MS1uPJBnrP1", "3", "Bia ly"};
      items[185] = new String[]{"Thức uống", "2P3MS1uPJBnrpT", "2", "Coca lon"};
      items[186] = new String[]{"Thức uống", "2P3MS1uPJBnrqn", "4", "Sinh tố cam kiwi"};
      items[187] = new String[]{"Thức uống", "2P3MS1uPJOIRNZ", "2", "Rượu Absolute Vodka"};
      items[188] = new String[]{"Thức uống", "2P3MS1uPJOIRsA", "1", "Rượu Henessy VSOP"};
      items[189] = new String[]{"Thức uống", "2P3MS1uPJOIRzX", "3", "Cam vắt"};
      items[190] = new String[]{"Thức uống", "2P3MS1uPJOIRAk", "3", "7up chai lớn"};
      items[191] = new String[]{"Thức uống", "2P3MS1uPJOIRJ6", "3", "Xá xị Dr.Peper"};
      // Part of the last category, which runs from row 177 to row 195.
      items[192] = new String[]{"Thức uống", "2P3MS1uPJOIRK5", "1", "Cocacola chai"};
      items[193] = new String[]{"Thức uống", "2P3MS1uPJOIRTW", "4", "Dr.Peper không đường"};
      items[194] = new String[]{"Thức uống", "2P3MS1uPJOIR2Z", "2", "Bia chai Bud"};
      items[195] = new String[]{"Thức uống", "2P3MS1uPJOIR4P", "1", "Bia ly OLA"};
      // first item index of each category; the last entry marks the end of the list
      int[] starts = new int[15];
      starts[0] = 0;
      // Each value must equal the index of the first row whose column 0 differs from the row
      // before it, as with row 22 here.
      starts[1] = 22;
      starts[2] = 36;
      starts[3] = 49;
      starts[4] = 61;
      starts[5] = 78;
      starts[6] = 87;
      starts[7] = 100;
      starts[8] = 115;
      starts[9] = 129;
      starts[10] = 143;
      starts[11] = 149;
      starts[12] = 158;
      starts[13] = 177;
      // Equals items.length, which closes the last category at row 195 and makes the final entries
      // array 196 - 177 = 19 long.
      starts[14] = 196;
      // Assigned only after every entry is set, so the constructor reads a complete boundary
      // table.
      categoryStarts = starts;
   }
}
