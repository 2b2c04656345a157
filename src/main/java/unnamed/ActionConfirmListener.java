package unnamed;

/**
 * "Kích hoạt" of MainCanvas.confirmAction (server code 39, e.g. "Ola Valentine chưa được kích hoạt"): the
 * notice counts as answered, and the activation runs through the service link the server sent at login
 * (Config.defaultActions, entry MainCanvas.pendingAction) with the usual price confirmation; a paid SMS
 * then goes through UserDialog. Without such a link the activation is not possible here.
 */
final class ActionConfirmListener implements BoardListener {
    ActionConfirmListener() {
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        Config.noticeShown = true;
        MenuAction[] links = Config.defaultActions;
        int index = MainCanvas.pendingAction;
        MainCanvas.pendingAction = 0;
        if (links != null && index >= 0 && index < links.length && links[index] != null) {
            MainCanvas.handleLink(links[index], MainCanvas.getInstance(), true);
        } else {
            MainCanvas.showDefaultMessage(Strings.getInstance().actionNotAllowedMessage);
        }
    }
}
