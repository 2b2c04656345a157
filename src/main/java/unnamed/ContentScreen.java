/*
 * Shows pages as one ChatContent list: either numbered or plain menu lines with optional links
 * (showMenu) or feed entries with actions (showFeed), each followed by a rotating notification
 * row. Each page first passes through advancePage. That method records the page in pageHistory, or
 * moves currentIndex by step when a caller has set appendMode to false, and it saves the focus and
 * scroll offset of the page being left. restoreFocus then reapplies a saved position when the page
 * matches. Before any page, showIntro shows an intro panel and a button that runs the menu action.
 * showCommands rebuilds the soft commands from the history position and Config.currentPage each
 * time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ContentScreen extends AppScreen {
   private String title = Strings.getInstance().reportOnlineTitle;
   private ChatContent contentList;
   /**
    * Entries are PagePosition objects; currentIndex points at the shown one and stays -1 until the
    * first page.
    */
   public ItemList pageHistory = null;
   public int currentIndex = -1;
   /**
    * Signed move applied to currentIndex when appendMode is false; advancePage resets it to 0.
    */
   public int step = 0;
   private Command2 previousPageCommand;
   private Command2 nextPageCommand;
   private Command2 menuCommand;
   private Command2 backCommand;
   private Command2 homeCommand;
   private Command2 copyPageCommand;
   private Command2 indexCommand;
   private Command2 newsPagesCommand;
   private Command2 latestNewsCommand;
   private Command2 addBookmarkCommand;
   private Command2 deleteAllCommand;
   private Command2 deleteBookmarkCommand;
   /**
    * True means the next page is appended after dropping any forward history; false means the next
    * page moves through the history by step.
    */
   public boolean appendMode = true;
   private TextPanel introPanel;
   private MenuButton viewNewsButton;
   /**
    * True while the intro is shown; it hides the history and bookmark commands.
    */
   private boolean firstLoad = true;
   /**
    * Focus row, page and scroll offset read from a history entry by advancePage, and consumed by
    * restoreFocus once the page is built.
    */
   private int pendingFocusIndex = 0;
   private String pendingUrl = null;
   private int pendingOffset = 0;
   protected int itemHeight = Fonts.primary.getHeight() + 5;

   public ContentScreen() {
      ContentScreen screen;
      screen = this;
      this.title = null;
      screen.keyMode = 4;
      screen.pageHistory = new ItemList();
      screen.previousPageCommand = new Command2(Strings.getInstance().previousPageNavLabel, new NextPageAction(screen));
      screen.nextPageCommand = new Command2(Strings.getInstance().nextPageLabel, new PrevPageAction(screen));
      screen.menuCommand = new Command2(Strings.getInstance().menuLabel, new ContentMenuAction(screen));
      screen.backCommand = new Command2(Strings.getInstance().backLabel, new BackAction(screen));
      screen.homeCommand = new Command2(Strings.getInstance().homePageLabel, new ContentMenuAction(screen));
      screen.indexCommand = new Command2(Strings.getInstance().favoritesLabel, new IndexAction(screen));
      screen.newsPagesCommand = new Command2(Strings.getInstance().newsPagesLabel, new ContentMenuAction(screen));
      screen.latestNewsCommand = new Command2(Strings.getInstance().latestNewsLabel, new LastPageAction(screen));
      screen.deleteAllCommand = new Command2(Strings.getInstance().deleteAllLabel, new BookmarkListAction(screen));
      screen.deleteBookmarkCommand = new Command2(Strings.getInstance().deleteBookmarkLabel, new JumpAction(screen));
      screen.copyPageCommand = new Command2(Strings.getInstance().copyPageLabel, new BookmarkToggleAction(screen));
      screen.copyPageCommand.leaf = false;
      screen.addBookmarkCommand = new Command2(Strings.getInstance().bookmarkLabel, new AddBookmarkAction(screen));
      screen.addBookmarkCommand.leaf = false;
   }

   /**
    * Returns the first focused row by a linear scan, or -1 when there is no list, the list is
    * empty, no row is focused or the scan throws.
    */
   private int getFocusedIndex() {
      try {
         if(this.contentList != null && this.contentList.items != null && this.contentList.items.size() != 0) {
            int i = 0;

            while(true) {
               if(i >= this.contentList.items.size()) {
                  return -1;
               }

               if(((ChatItem)this.contentList.items.get(i)).isFocused()) {
                  return i;
               }

               ++i;
            }
         } else {
            return -1;
         }
      } catch (Exception e) {
         return -1;
      }
   }

   protected final void showCommands(int x, int y) {
      // Cleared first so the command set always matches the current history position and page.
      this.commands = null;
      if(!this.firstLoad) {
         // For example, history size 3 with currentIndex 0 offers only the next-page command.
         if(this.pageHistory.size() > 1 && this.currentIndex > 0) {
            this.addCommand(this.previousPageCommand);
         }

         if(this.pageHistory.size() > 1 && this.currentIndex < this.pageHistory.size() - 1) {
            this.addCommand(this.nextPageCommand);
         }
      }

      this.addCommand(this.menuCommand);
      this.addCommand(this.copyPageCommand);
      if(!this.firstLoad && Config.currentPage != null && !Config.currentPage.equals("null")) {
         if(!Config.currentPage.equals("bookmark")) {
            this.addCommand(this.addBookmarkCommand);
            this.addCommand(this.indexCommand);
         } else {
            int focused = this.getFocusedIndex();

            try {
               // Keeps the delete command off the first and last rows; the try covers a
               // contentList that is still null.
               if(focused > 0 && focused < this.contentList.items.size() - 1) {
                  this.addCommand(this.deleteBookmarkCommand);
               }
            } catch (Exception e) {
               ;
            }

            this.addCommand(this.deleteAllCommand);
         }
      }

      this.addCommand(this.backCommand);
      super.showCommands(x, y);
   }

   // Updates the page history before a new page is shown: appends or moves by step.
   private void advancePage() {
      // On the first real page the intro components are discarded and keyMode returns to 4.
      if(this.firstLoad) {
         ContentScreen screen = this;
         screen.keyMode = 4;
         screen.components = null;
         if(screen.introPanel != null) {
            screen.introPanel.dispose();
            screen.introPanel = null;
         }

         if(screen.viewNewsButton != null) {
            screen.viewNewsButton.dispose();
            screen.viewNewsButton = null;
         }

         this.firstLoad = false;
         System.gc();
      }

      try {
         // Example: size 5 with currentIndex 2 removes entries 4 and 3; the append below makes
         // size 4 and the increment makes currentIndex 3.
         if(this.appendMode && this.pageHistory.size() > 1 && this.currentIndex < this.pageHistory.size() - 1 && this.currentIndex >= 0) {
            while(this.currentIndex < this.pageHistory.size() - 1 && this.pageHistory.size() > 0) {
               this.pageHistory.removeAt(this.pageHistory.size() - 1);
            }
         }
      } catch (Exception e) {
         ;
      }

      try {
         if(this.appendMode) {
            this.pageHistory.add(new PagePosition(this, Config.currentPage, 0, 0));
         }
      } catch (Exception e) {
         ;
      }

      try {
         // Runs before currentIndex moves, so the focus and offset are stored in the entry being
         // left, not the new one.
         if(this.currentIndex >= 0 && this.currentIndex < this.pageHistory.size()) {
            PagePosition entry;
            (entry = (PagePosition)this.pageHistory.get(this.currentIndex)).focusIndex = this.getFocusedIndex();
            entry.offset = this.getFocusedOffset();
         }
      } catch (Exception e) {
         ;
      }

      try {
         if(!this.appendMode) {
            // For example, currentIndex 3 with step -1 becomes 2, and the block below then loads
            // that entry's saved position.
            this.currentIndex += this.step;
         } else {
            ++this.currentIndex;
         }
      } catch (Exception e) {
         ;
      }

      try {
         if(!this.appendMode) {
            PagePosition entry = (PagePosition)this.pageHistory.get(this.currentIndex);
            this.pendingUrl = entry.url;
            this.pendingFocusIndex = entry.focusIndex;
            this.pendingOffset = entry.offset;
         }
      } catch (Exception e) {
         ;
      }

      // Reset so that the next page is appended unless a caller sets these fields again.
      this.step = 0;
      this.appendMode = true;
   }

   // The focused row of the page (0 is the title), or -1: for the bookmark commands.
   static int getFocusedRow(ContentScreen screen) {
      return screen.getFocusedIndex();
   }

   // The title of the page shown: for its bookmark.
   static String getTitle(ContentScreen screen) {
      return screen.title;
   }

   /**
    * Uses the list's scrollTarget as the offset, or 0 when there is no list.
    */
   private int getFocusedOffset() {
      try {
         return this.contentList == null?0:this.contentList.scrollTarget;
      } catch (Exception e) {
         return 0;
      }
   }

   /**
    * links must have at least as many elements as labels, since it is read at each label's index.
    * Rows alternate between styles 10 and 12.
    */
   public final void showMenu(String menuTitle, String[] labels, String[] links, int mode) {
      this.advancePage();
      this.title = menuTitle;
      this.contentList = new ChatContent(this.title);
      this.contentList.autoScroll = true;
      this.contentList.maxLines = Integer.MAX_VALUE;
      this.contentList.setFocused(true);
      this.components = null;
      this.addComponent(this.contentList);
      int index;
      int style;
      ChatItem item;
      if(labels != null && labels.length > 0) {
         for(index = 0; index < labels.length; ++index) {
            style = index % 2 == 0?10:12;
            // Modes 0, 1 and 2 number the rows; any other mode prefixes a single space.
            if(mode != 0 && mode != 1 && mode != 2) {
                item = this.contentList.addMessage(" " + labels[index], style, "");
            } else if(index < 9) {
               // Single-digit numbers get two leading spaces: index 0 gives "  1. label", while
               // index 9 gives "10. label".
               item = this.contentList.addMessage("  " + String.valueOf(index + 1) + ". " + labels[index], style, "");
            } else {
               item = this.contentList.addMessage(String.valueOf(String.valueOf(index + 1)) + ". " + labels[index], style, "");
            }

            // Only rows with a non-null link become followable.
            if(links[index] != null) {
               item.hasUrl = true;
               item.url = links[index];
            }
         }
      }

      // The notification row and reset come before restoreFocus, so a saved focus index can reach
      // every row.
      addAdItem(this.contentList);
      this.contentList.reset();
      this.restoreFocus();
   }

   public final void showFeed(ContentItem[] entries) {
      this.advancePage();
      // With null or empty entries, history still advances but the previous list stays on screen.
      if(entries != null && entries.length != 0) {
         // Entry 0 supplies the title only; entries from index 1 become rows in style 11.
         this.title = entries[0].getText();
         this.contentList = new ChatContent(this.title);
         this.contentList.autoScroll = true;
         this.contentList.maxLines = Integer.MAX_VALUE;
         this.contentList.setFocused(true);
         this.components = null;
         this.addComponent(this.contentList);

         for(int i = 1; i < entries.length; ++i) {
            ChatItem item = this.contentList.addMessage(entries[i].getText(), 11, "");
            if(entries[i].getActions() != null && entries[i].getActions().length > 0) {
               item.setActions(entries[i].getActions());
            }
         }

         addAdItem(this.contentList);
         this.contentList.reset();
         this.restoreFocus();
      }
   }

   /**
    * Applies a saved position only when pendingFocusIndex is above 0 and the current page equals
    * pendingUrl. The pending fields are cleared after an attempt on a matching page or on any
    * exception.
    */
   private void restoreFocus() {
      try {
         if(this.pendingFocusIndex <= 0) {
            return;
         }

         if((Config.currentPage != null || this.pendingUrl != null) && !Config.currentPage.equals(this.pendingUrl)) {
            return;
         }

         // The old focused row is unfocused first, so only one row stays focused.
         if(this.contentList.items != null && this.contentList.items.size() > this.pendingFocusIndex) {
            ((ChatItem)this.contentList.items.get(this.contentList.focusIndex)).setFocused(false);
            this.contentList.focusIndex = this.pendingFocusIndex;
            ((ChatItem)this.contentList.items.get(this.contentList.focusIndex)).setFocused(true);
            this.contentList.scrollTarget = this.pendingOffset;
            System.out.println("Move focus to " + this.pendingFocusIndex + " and offset is " + this.pendingOffset);
         }

         this.pendingUrl = null;
         this.pendingFocusIndex = 0;
         this.pendingOffset = 0;
      } catch (Exception e) {
         this.pendingUrl = null;
         this.pendingFocusIndex = 0;
         this.pendingOffset = 0;
      }
   }

   // Appends the next notification in rotation, if there are any.
   private static void addAdItem(ChatContent list) {
      // adSchedule maps each spot to an index into ads. The row carries the notice only if it has
      // actions. nextAdSpot wraps, e.g. 3 spots with spot 2 next goes back to 0. Exceptions are
      // swallowed, so a page is built without the row.
      try {
         if(MainCanvas.adSpots <= 0) {
            return;
         }

         list.addMessage(MainCanvas.ads[MainCanvas.adSchedule[MainCanvas.nextAdSpot]].getText(), 8, "");
         if(MainCanvas.ads[MainCanvas.adSchedule[MainCanvas.nextAdSpot]].getActions() != null && MainCanvas.ads[MainCanvas.adSchedule[MainCanvas.nextAdSpot]].getActions().length > 0) {
            ((ChatItem)list.items.get(list.items.size() - 1)).notice = MainCanvas.ads[MainCanvas.adSchedule[MainCanvas.nextAdSpot]];
         } else {
            ((ChatItem)list.items.get(list.items.size() - 1)).notice = null;
         }

         MainCanvas.nextAdSpot = (MainCanvas.nextAdSpot + 1) % MainCanvas.adSpots;
      } catch (Exception e) {
         ;
      }

   }

   public final void showIntro() {
      this.firstLoad = true;
      this.components = null;
      this.introPanel = new TextPanel(Strings.getInstance().reportOnlineTitle, Strings.getInstance().rssDescriptionMessage, this.width - 2);
      this.introPanel.alignment = 1;
      this.addItemBelowFirst(this.introPanel);
      int buttonWidth;
      // The button is at least two thirds of the width; e.g. width 240 and text width 60 gives 70,
      // raised to 160, centered at x=40.
      if((buttonWidth = Fonts.primary.stringWidth(Strings.getInstance().viewNewsLabel) + 10) < 2 * this.width / 3) {
         buttonWidth = 2 * this.width / 3;
      }

      this.viewNewsButton = new MenuButton(Strings.getInstance().viewNewsLabel, this.menuCommand.action, (this.width - buttonWidth) / 2, 0, buttonWidth, Fonts.primary.getHeight() + 6);
      this.viewNewsButton.style = 76;
      this.addItemBelowFirst(this.viewNewsButton);
      this.viewNewsButton.setFocused(true);
      // keyMode 0 applies only while the intro is shown; advancePage restores 4.
      this.keyMode = 0;
   }

   /**
    * Stacks like the about screen's layout, but the first component sits 10 pixels below
    * contentTop.
    */
   private void addItemBelowFirst(Component component) {
      if(this.components != null && this.components.length != 0) {
         component.y = this.components[this.components.length - 1].y + this.components[this.components.length - 1].height + 5;
      } else {
         component.y = this.contentTop + 10;
      }

      this.addComponent(component);
   }

   protected final void paint(Graphics g) {
      // 16777215 is 0xFFFFFF, so the whole screen is cleared to white before the components are
      // drawn.
      g.setColor(16777215);
      g.fillRect(0, 0, this.width, this.height);
      if(this.firstLoad) {
         MainCanvas.drawCornerDecor(g);
      }

   }

   public final void keyPressed(int keyCode) {
      // Keys '0' (48), '*' (42) and '#' (35) trigger the menu, previous page and next page, using
      // the same history checks as showCommands. Every key then also reaches the base handler.
      if(keyCode == 48) {
         this.menuCommand.action.invoke();
      } else if(keyCode == 42) {
         if(this.pageHistory.size() > 1 && this.currentIndex > 0) {
            this.previousPageCommand.action.invoke();
         }
      } else if(keyCode == 35 && this.pageHistory.size() > 1 && this.currentIndex < this.pageHistory.size() - 1) {
         this.nextPageCommand.action.invoke();
      }

      super.keyPressed(keyCode);
   }
}
