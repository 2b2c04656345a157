/*
 * Builds an about screen from five text panels: a header with the version and credit text, then
 * server, web, graphics and mobile credit panels filled with localized lines. It also adds two
 * commands. Each panel is placed by addStacked as it is added, so the constructor's call order
 * fixes the top-to-bottom order. layoutFields repeats the same spacing arithmetic over all
 * components and then calls arrangeItems, so positions stay consistent when the layout is redone.
 * keyRepeated sends two key codes through keyPressed, so holding those keys behaves like repeated
 * presses.
 */
package unnamed;

public final class AboutScreen2 extends BaseForm {
   /**
    * Created at field initialization with a null body and the form width; the constructor later
    * replaces its text with the version line.
    */
   private TextPanel header = new TextPanel(Strings.getInstance().olaInfoLabel, (String)null, this.width);
   private TextPanel serverPanel;
   private TextPanel mobilePanel;
   private TextPanel webPanel;
   private TextPanel graphicsPanel;
   private Command2 backButton;
   private Command2 contributeButton;

   public AboutScreen2() {
      // The version number is a fixed literal placed between the localized label and the credit
      // message.
      this.header.setText(Strings.getInstance().olaVersionLabel + " " + "3.13" + " " + Strings.getInstance().developedByMessage);
      this.addStacked(this.header);
      // Focusing the header first means the screen opens at the top panel.
      this.header.setFocused(true);
      this.serverPanel = new TextPanel(Strings.getInstance().serverLabel, (String)null, this.width);
      String[] serverLines = {Strings.getInstance().backendCredit, Strings.getInstance().backendCredit2};
      this.serverPanel.setLines(serverLines);
      this.addStacked(this.serverPanel);
      this.webPanel = new TextPanel(Strings.getInstance().webLabel, (String)null, this.width);
      String[] webLines = {Strings.getInstance().meWebsiteUrl, Strings.getInstance().webCredit};
      this.webPanel.setLines(webLines);
      this.addStacked(this.webPanel);
      this.graphicsPanel = new TextPanel(Strings.getInstance().graphicsLabel, (String)null, this.width);
      String[] graphicsLines = {Strings.getInstance().graphicsCredit, Strings.getInstance().qaCredit, Strings.getInstance().thanksCredit};
      this.graphicsPanel.setLines(graphicsLines);
      this.addStacked(this.graphicsPanel);
      this.mobilePanel = new TextPanel(Strings.getInstance().mobileLabel, (String)null, this.width);
      String[] mobileLines = {Strings.getInstance().mobileCredit};
      this.mobilePanel.setLines(mobileLines);
      this.addStacked(this.mobilePanel);
      this.contributeButton = new Command2(Strings.getInstance().contributeLabel, new AboutSecondaryAction(this));
      this.addCommand(this.contributeButton);
      this.backButton = new Command2(Strings.getInstance().backLabel, new AboutBackAction(this));
      this.addCommand(this.backButton);
   }

   /**
    * Places a component 5 pixels below the bottom of the last one, e.g. last y=40 and height=30
    * gives y=75; the first one goes 5 pixels below contentTop plus the header and title heights.
    */
   private void addStacked(Component component) {
      if(this.components != null && this.components.length != 0) {
         component.y = this.components[this.components.length - 1].y + this.components[this.components.length - 1].height + 5;
      } else {
         component.y = this.contentTop + 5 + this.headerHeight + this.titleHeight;
      }

      this.addComponent(component);
   }

   /**
    * Recomputes every y from component 0 downward, because each position depends on the final
    * height of the one above it.
    */
   protected final void layoutFields() {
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

   /**
    * Codes -1 and -2 are handled as fresh presses; every other code keeps the base repeat
    * handling.
    */
   public final void keyRepeated(int keyCode) {
      if(keyCode != -1 && keyCode != -2) {
         super.keyRepeated(keyCode);
      } else {
         this.keyPressed(keyCode);
      }
   }
}
