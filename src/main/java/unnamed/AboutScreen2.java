package unnamed;

public final class AboutScreen2 extends BaseForm {
   private TextPanel header = new TextPanel(Strings.getInstance().appTitle, (String)null, this.width);
   private TextPanel linksPanel;
   private TextPanel footerPanel;
   private TextPanel contactPanel;
   private TextPanel creditsPanel;
   private Command2 backButton;
   private Command2 secondaryButton;

   public AboutScreen2() {
      this.header.setText(Strings.getInstance().versionPrefix + " " + "3.13" + " " + Strings.getInstance().versionSuffix);
      this.addStacked(this.header);
      this.header.setShown(true);
      this.linksPanel = new TextPanel(Strings.getInstance().linksTitle, (String)null, this.width);
      String[] linksLines = {Strings.getInstance().linksLine1, Strings.getInstance().linksLine2};
      this.linksPanel.setLines(linksLines);
      this.addStacked(this.linksPanel);
      this.contactPanel = new TextPanel(Strings.getInstance().contactTitle, (String)null, this.width);
      String[] contactLines = {Strings.getInstance().contactLine1, Strings.getInstance().contactLine2};
      this.contactPanel.setLines(contactLines);
      this.addStacked(this.contactPanel);
      this.creditsPanel = new TextPanel(Strings.getInstance().creditsTitle, (String)null, this.width);
      String[] creditsLines = {Strings.getInstance().creditsLine1, Strings.getInstance().creditsLine2, Strings.getInstance().creditsLine3};
      this.creditsPanel.setLines(creditsLines);
      this.addStacked(this.creditsPanel);
      this.footerPanel = new TextPanel(Strings.getInstance().footerTitle, (String)null, this.width);
      String[] footerLines = {Strings.getInstance().footerLine};
      this.footerPanel.setLines(footerLines);
      this.addStacked(this.footerPanel);
      this.secondaryButton = new Command2(Strings.getInstance().secondaryLabel, new AboutSecondaryAction(this));
      this.addCommand(this.secondaryButton);
      this.backButton = new Command2(Strings.getInstance().backLabel, new AboutBackAction(this));
      this.addCommand(this.backButton);
   }

   private void addStacked(Component component) {
      if(this.components != null && this.components.length != 0) {
         component.y = this.components[this.components.length - 1].y + this.components[this.components.length - 1].height + 5;
      } else {
         component.y = this.contentTop + 5 + this.headerHeight + this.titleHeight;
      }

      this.addComponent(component);
   }

   protected final void relayout() {
      if(this.components != null && this.components.length > 0) {
         this.components[0].y = this.contentTop + 5 + this.headerHeight + this.titleHeight;
         if(this.components.length > 1) {
            int i = 1;

            while(true) {
               if(i >= this.components.length) {
                  break;
               }

               this.components[i].y = this.components[i - 1].y + this.components[i - 1].height + 5;
               ++i;
            }
         }
      }

      this.arrangeItems();
   }

   public final String getScreenName() {
      return "aboutScreen";
   }

   public final void handleKeyRepeat(int keyCode) {
      if(keyCode != -1 && keyCode != -2) {
         super.handleKeyRepeat(keyCode);
      } else {
         this.handleKey(keyCode);
      }
   }
}
