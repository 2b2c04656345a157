package unnamed;

/**
 * "Trả lời" on a line: in the chat window's conversation the focus goes to the input to type the answer
 * (to "@author " when the line is somebody's post); on a post elsewhere it starts an ME reply to it.
 */
final class CopyListener implements BoardListener {
    private final ChatContent list;
    private final ChatItem item;

    CopyListener(ChatContent list, ChatItem item) {
        this.list = list;
        this.item = item;
    }

    public void invoke() {
        ContentItem post = this.item.getPost();
        String author = post == null ? null : post.getSender();
        GameScreen chat = MainCanvas.chatWindow;
        // This branch runs only when the chat window shows this very conversation and has an
        // input. Otherwise the reply goes through a link.
        if (chat != null && chat.getSession() == this.list && chat.inputField != null) {
            if (author != null && author.length() > 0) {
                chat.inputField.insertText("@" + author + " ");
            }
            chat.focusInput();
            chat.repaint();
        } else if (author != null && author.length() > 0) {
            MenuAction reply = new MenuAction("replyto");
            reply.setValue(author);
            reply.setId(post.getId());
            // Handled like a tapped "replyto" link carrying the author and the post id.
            MainCanvas.handleLink(reply, MainCanvas.getInstance(), false);
        }
    }
}
