package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ContentScreen extends AppScreen {
   private String title = Strings.getInstance().reportOnlineTitle;
   private ChatContent contentList;
   public ItemList pageHistory = null;
   public int currentIndex = -1;
   public int step = 0;
   private Command2 nextPageCommand;
   private Command2 prevPageCommand;
   private Command2 menuCommand;
   private Command2 backCommand;
   private Command2 homeCommand;
   private Command2 bookmarkToggleCommand;
   private Command2 indexCommand;
   private Command2 firstPageCommand;
   private Command2 lastPageCommand;
   private Command2 addBookmarkCommand;
   private Command2 bookmarkListCommand;
   private Command2 jumpCommand;
   public boolean appendMode = true;
   private TextPanel loadingPanel;
   private MenuButton optionsDialog;
   private boolean firstLoad = true;
   private int pendingFocusIndex = 0;
   private String pendingOffsetName = null;
   private int pendingOffset = 0;
   protected int itemHeight = Fonts.primary.getHeight() + 5;

   public ContentScreen() {
      ContentScreen screen;
      screen = this;
      this.title = null;
      screen.keyMode = 4;
      screen.pageHistory = new ItemList();
      screen.nextPageCommand = new Command2(Strings.getInstance().previousPageNavLabel, new NextPageAction(screen));
      screen.prevPageCommand = new Command2(Strings.getInstance().nextPageLabel, new PrevPageAction(screen));
      screen.menuCommand = new Command2(Strings.getInstance().menuLabel, new ContentMenuAction(screen));
      screen.backCommand = new Command2(Strings.getInstance().backLabel, new BackAction(screen));
      screen.homeCommand = new Command2(Strings.getInstance().homePageLabel, new ContentMenuAction(screen));
      screen.indexCommand = new Command2(Strings.getInstance().favoritesLabel, new IndexAction(screen));
      screen.firstPageCommand = new Command2(Strings.getInstance().newsPagesLabel, new ContentMenuAction(screen));
      screen.lastPageCommand = new Command2(Strings.getInstance().latestNewsLabel, new LastPageAction(screen));
      screen.bookmarkListCommand = new Command2(Strings.getInstance().deleteAllLabel, new BookmarkListAction(screen));
      screen.jumpCommand = new Command2(Strings.getInstance().deleteBookmarkLabel, new JumpAction(screen));
      screen.bookmarkToggleCommand = new Command2(Strings.getInstance().copyPageLabel, new BookmarkToggleAction(screen));
      screen.bookmarkToggleCommand.leaf = false;
      screen.addBookmarkCommand = new Command2(Strings.getInstance().bookmarkLabel, new AddBookmarkAction(screen));
      screen.addBookmarkCommand.leaf = false;
   }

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
      this.commands = null;
      if(!this.firstLoad) {
         if(this.pageHistory.size() > 1 && this.currentIndex > 0) {
            this.addCommand(this.nextPageCommand);
         }

         if(this.pageHistory.size() > 1 && this.currentIndex < this.pageHistory.size() - 1) {
            this.addCommand(this.prevPageCommand);
         }
      }

      this.addCommand(this.menuCommand);
      this.addCommand(this.bookmarkToggleCommand);
      if(!this.firstLoad && Config.currentPage != null && !Config.currentPage.equals("null")) {
         if(!Config.currentPage.equals("bookmark")) {
            this.addCommand(this.addBookmarkCommand);
            this.addCommand(this.indexCommand);
         } else {
            int focused = this.getFocusedIndex();

            try {
               if(focused > 0 && focused < this.contentList.items.size() - 1) {
                  this.addCommand(this.jumpCommand);
               }
            } catch (Exception e) {
               ;
            }

            this.addCommand(this.bookmarkListCommand);
         }
      }

      this.addCommand(this.backCommand);
      super.showCommands(x, y);
   }

   // Updates the page history before a new page is shown: appends or moves by step.
   private void advancePage() {
      if(this.firstLoad) {
         ContentScreen screen = this;
         screen.keyMode = 4;
         screen.components = null;
         if(screen.loadingPanel != null) {
            screen.loadingPanel.dispose();
            screen.loadingPanel = null;
         }

         if(screen.optionsDialog != null) {
            screen.optionsDialog.dispose();
            screen.optionsDialog = null;
         }

         this.firstLoad = false;
         System.gc();
      }

      try {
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
            this.pendingOffsetName = entry.url;
            this.pendingFocusIndex = entry.focusIndex;
            this.pendingOffset = entry.offset;
         }
      } catch (Exception e) {
         ;
      }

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

   private int getFocusedOffset() {
      try {
         return this.contentList == null?0:this.contentList.scrollTarget;
      } catch (Exception e) {
         return 0;
      }
   }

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
            if(mode != 0 && mode != 1 && mode != 2) {
                item = this.contentList.addMessage(" " + labels[index], style, "");
            } else if(index < 9) {
               item = this.contentList.addMessage("  " + String.valueOf(index + 1) + ". " + labels[index], style, "");
            } else {
               item = this.contentList.addMessage(String.valueOf(String.valueOf(index + 1)) + ". " + labels[index], style, "");
            }

            if(links[index] != null) {
               item.hasUrl = true;
               item.url = links[index];
            }
         }
      }

      addIconItem(this.contentList);
      this.contentList.reset();
      this.restoreFocus();
   }

   public final void showBookmarks(ContentItem[] entries) {
      this.advancePage();
      if(entries != null && entries.length != 0) {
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

         addIconItem(this.contentList);
         this.contentList.reset();
         this.restoreFocus();
      }
   }

   private void restoreFocus() {
      try {
         if(this.pendingFocusIndex <= 0) {
            return;
         }

         if((Config.currentPage != null || this.pendingOffsetName != null) && !Config.currentPage.equals(this.pendingOffsetName)) {
            return;
         }

         if(this.contentList.items != null && this.contentList.items.size() > this.pendingFocusIndex) {
            ((ChatItem)this.contentList.items.get(this.contentList.focusIndex)).setFocused(false);
            this.contentList.focusIndex = this.pendingFocusIndex;
            ((ChatItem)this.contentList.items.get(this.contentList.focusIndex)).setFocused(true);
            this.contentList.scrollTarget = this.pendingOffset;
            System.out.println("Move focus to " + this.pendingFocusIndex + " and offset is " + this.pendingOffset);
         }

         this.pendingOffsetName = null;
         this.pendingFocusIndex = 0;
         this.pendingOffset = 0;
      } catch (Exception e) {
         this.pendingOffsetName = null;
         this.pendingFocusIndex = 0;
         this.pendingOffset = 0;
      }
   }

   // Appends the next notification in rotation, if there are any.
   private static void addIconItem(ChatContent list) {
      try {
         if(MainCanvas.offlineTicks <= 0) {
            return;
         }

         list.addMessage(MainCanvas.notifications[MainCanvas.pendingIds[MainCanvas.bootStage]].getText(), 8, "");
         if(MainCanvas.notifications[MainCanvas.pendingIds[MainCanvas.bootStage]].getActions() != null && MainCanvas.notifications[MainCanvas.pendingIds[MainCanvas.bootStage]].getActions().length > 0) {
            ((ChatItem)list.items.get(list.items.size() - 1)).notice = MainCanvas.notifications[MainCanvas.pendingIds[MainCanvas.bootStage]];
         } else {
            ((ChatItem)list.items.get(list.items.size() - 1)).notice = null;
         }

         MainCanvas.bootStage = (MainCanvas.bootStage + 1) % MainCanvas.offlineTicks;
      } catch (Exception e) {
         ;
      }

   }

   public final void showLoadingDialog() {
      this.firstLoad = true;
      this.components = null;
      this.loadingPanel = new TextPanel(Strings.getInstance().reportOnlineTitle, Strings.getInstance().rssDescriptionMessage, this.width - 2);
      this.loadingPanel.alignment = 1;
      this.addItemBelowFirst(this.loadingPanel);
      int buttonWidth;
      if((buttonWidth = Fonts.primary.stringWidth(Strings.getInstance().viewNewsLabel) + 10) < 2 * this.width / 3) {
         buttonWidth = 2 * this.width / 3;
      }

      this.optionsDialog = new MenuButton(Strings.getInstance().viewNewsLabel, this.menuCommand.action, (this.width - buttonWidth) / 2, 0, buttonWidth, Fonts.primary.getHeight() + 6);
      this.optionsDialog.style = 76;
      this.addItemBelowFirst(this.optionsDialog);
      this.optionsDialog.setFocused(true);
      this.keyMode = 0;
   }

   private void addItemBelowFirst(Component component) {
      if(this.components != null && this.components.length != 0) {
         component.y = this.components[this.components.length - 1].y + this.components[this.components.length - 1].height + 5;
      } else {
         component.y = this.contentTop + 10;
      }

      this.addComponent(component);
   }

   protected final void paint(Graphics g) {
      g.setColor(16777215);
      g.fillRect(0, 0, this.width, this.height);
      if(this.firstLoad) {
         MainCanvas.drawCornerDecor(g);
      }

   }

   public final void keyPressed(int keyCode) {
      if(keyCode == 48) {
         this.menuCommand.action.invoke();
      } else if(keyCode == 42) {
         if(this.pageHistory.size() > 1 && this.currentIndex > 0) {
            this.nextPageCommand.action.invoke();
         }
      } else if(keyCode == 35 && this.pageHistory.size() > 1 && this.currentIndex < this.pageHistory.size() - 1) {
         this.prevPageCommand.action.invoke();
      }

      super.keyPressed(keyCode);
   }
}
