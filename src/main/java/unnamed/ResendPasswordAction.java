package unnamed;

/**
 * "Mua" of "Tính năng dành riêng cho VIP. Bạn có muốn trở thành VIP không?" or the server's own text (code 38):
 * becoming VIP is paid, so it runs through the VIP service link the server sent at login (Config.defaultActions:
 * the one whose label names VIP, else the first) with the usual price confirmation; a paid SMS then goes
 * through UserDialog. Without such a link it cannot be bought here.
 */
final class ResendPasswordAction implements BoardListener {
    private final ServerEventHandler handler;

    ResendPasswordAction(ServerEventHandler handler) {
        this.handler = handler;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        MenuAction[] links = Config.defaultActions;
        MenuAction vip = null;
        for (int i = 0; links != null && i < links.length; i++) {
            if (links[i] != null && (vip == null || isVip(links[i]) && !isVip(vip))) {
                vip = links[i];
            }
        }
        if (vip != null) {
            MainCanvas.handleLink(vip, MainCanvas.getInstance(), true);
        } else {
            MainCanvas.showDefaultMessage(Strings.getInstance().actionNotAllowedMessage);
        }
    }

    private static boolean isVip(MenuAction link) {
        return link.getLabel() != null && link.getLabel().toUpperCase().indexOf("VIP") >= 0;
    }
}
