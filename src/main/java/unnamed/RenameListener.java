/*
 * invoke stores the highlighted row and the widgets it builds in fields, then shows a native form
 * or text box whose commands come back to commandAction on the same object, so commandAction
 * depends on the state left by the last invoke. Either command first puts MainCanvas back on
 * screen; after OK the list is refreshed and redrawn even when nothing changed.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Row command "Chuyển/Đổi tên" of a buddy list. On a nick: a form with its alias and its group; a new alias goes
 * to the server (packet 54, whose answer renames the row), a new group too (packet 19) and the row moves there.
 * On a group: a text box with its name; a new name goes to the server (packet 20) and the row takes it.
 */
final class RenameListener implements BoardListener, CommandListener {
    private final MenuScreen owner;
    private Contact contact;
    private CategoryItem group;
    private TextField alias;
    private javax.microedition.lcdui.ChoiceGroup groups;
    private TextBox name;
    private Command ok;

    RenameListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        ContactList list = owner.getList();
        TreeNode node = list.getNode(list.getSelected());
        contact = node instanceof Contact ? (Contact) node : null;
        // For a nick, the group that holds it; for a group row, the row itself. Anything else, or
        // a nick without a group, stops here, so later code can take group as non-null.
        group = contact != null ? owner.getGroupOf(contact) : node instanceof CategoryItem ? (CategoryItem) node : null;
        if (group == null) {
            return;
        }
        Strings s = Strings.getInstance();
        ok = new Command(s.okLabel, Command.OK, 1);
        Displayable shown;
        if (contact != null) {
            Form form = new Form(s.renameLabel);
            alias = new TextField(s.displayNameLabel, contact.getNickname(), 40, TextField.ANY);
            groups = new javax.microedition.lcdui.ChoiceGroup(s.groupLabel, javax.microedition.lcdui.Choice.EXCLUSIVE);
            // Choice index i is list.roots[i], which commandAction relies on to map the selection
            // back to a group; that holds only while roots stay unchanged as the form is open.
            for (int i = 0; i < list.roots.length; i++) {
                groups.append(list.roots[i].getName(), null);
                if (list.roots[i] == group) {
                    groups.setSelectedIndex(i, true);
                }
            }
            form.append(alias);
            form.append(groups);
            shown = form;
        } else {
            // contact stays null in this branch, which tells commandAction to rename the group.
            shown = name = new TextBox(s.renameLabel, group.getName(), 40, TextField.ANY);
        }
        shown.addCommand(ok);
        shown.addCommand(new Command(s.cancelLabel, Command.CANCEL, 2));
        shown.setCommandListener(this);
        OlaMEMIDlet.display.setCurrent(shown);
    }

    public void commandAction(Command c, Displayable d) {
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        if (c != ok) {
            return;
        }
        short service = owner.service;
        ContactList list = owner.getList();
        if (contact == null) {
            String renamed = Fonts.trim(name.getString());
            // An empty or unchanged name sends nothing and keeps the old one.
            if (renamed.length() > 0 && !renamed.equals(group.getName())) {
                ServerConnection.getInstance().renameGroup(group.getName(), renamed, service);
                group.setName(renamed);
            }
        } else {
            String nick = Fonts.trim(alias.getString());
            // The trimmed text is compared with the current alias, so editing only surrounding
            // spaces sends nothing.
            if (!nick.equals(contact.getNickname())) {
                ServerConnection.getInstance().setAlias(contact.getId(), nick, service);
            }
            TreeNode target = list.roots[groups.getSelectedIndex()];
            // Choosing the current group sends nothing; otherwise the row moves locally right
            // after the request, without waiting for a reply.
            if (target != group) {
                ServerConnection.getInstance().moveFriend(contact.getId(), target.getName(), service);
                group.removeChild(contact);
                target.addChild(contact);
            }
        }
        list.refresh();
        owner.redraw();
    }
}
