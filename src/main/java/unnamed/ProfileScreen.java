/*
 * Builds a read-only form for one user's profile from the values the server sent, stacking text
 * panels and an optional avatar image. The constructor decides whether the profile is the user's
 * own by comparing the account with MainCanvas.myUsername. Only the own profile gets the edit,
 * picture and password commands. edit opens a separate form handled by ProfileEditListener, and
 * viewMe asks for the user's ME page.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * The "Cá nhân" screen: a user's profile as the server sends it (packet 11, ServerEventHandler.onProfile):
 * account and whether it is verified (field 219, a guess), avatar, display name, birth date and introduction. On the own
 * profile the information can be changed (packet 12, ProfileEditListener), a new avatar taken and the password
 * changed (packet 25, ChangePasswordListener); every profile leads to its user's Ola ME page.
 */
public class ProfileScreen extends BaseForm {
    private final String account;
    private final String displayName;
    private final String description;
    private final long birthDate;
    private final boolean own;

    public ProfileScreen(String account, String displayName, String description, long birthDate, byte[] avatar, byte verified) {
        this.account = account;
        this.displayName = displayName;
        this.description = description;
        this.birthDate = birthDate;
        // A null account also counts as the own profile, and the comparison ignores case.
        this.own = account == null || (MainCanvas.myUsername != null
                && account.toLowerCase().equals(MainCanvas.myUsername.toLowerCase()));
        TextPanel head = new TextPanel(Strings.getInstance().olaNickLabel, null, this.width - 8);
        head.setLines(new String[]{this.own ? MainCanvas.myUsername : account,
                verified != 0 ? Strings.getInstance().verifiedLabel : Strings.getInstance().unverifiedLabel});
        head.setFocused(true);
        addComponent(head);
        if (avatar != null && avatar.length > 0) {
            try {
                // The avatar is scaled to fit the form width less 16 by a third of its height,
                // then centred horizontally; bytes that fail to decode just leave the avatar out.
                Image img = ImageViewer.fit(Image.createImage(avatar, 0, avatar.length), this.width - 16, this.height / 3);
                addComponent(new ImagePanel(img, (this.width - img.getWidth()) / 2, 0));
            } catch (Throwable e) {
            }
        }
        addComponent(new TextPanel(Strings.getInstance().displayNameLabel, text(displayName), this.width - 8));
        // A birth date of 0 or less means none, so that row is skipped.
        if (birthDate > 0L) {
            addComponent(new TextPanel(Strings.getInstance().birthDateLabel, formatDate(birthDate), this.width - 8));
        }
        addComponent(new TextPanel(Strings.getInstance().introLabel, text(description), this.width - 8));
        if (this.own) {
            addCommand(new Command2(Strings.getInstance().changeInfoLabel, new EditProfileAction(this)));
            addCommand(new Command2(Strings.getInstance().changePictureLabel, new ChangeAvatarAction(this)));
            addCommand(new Command2(Strings.getInstance().changePasswordLabel, new ChangePasswordListener()));
        }
        addCommand(new Command2(Strings.getInstance().viewMeLabel, new ViewProfileMeAction(this)));
        addCommand(new Command2(Strings.getInstance().backLabel, new ProfileBackAction(this)));
        // Back is added both as a command and as a focusable item at the end of the form.
        addItem(new Command2(Strings.getInstance().backLabel, new ProfileBackAction(this)));
    }

    private static String text(String s) {
        // Null and empty values both show the empty label.
        return s == null || s.length() == 0 ? Strings.getInstance().emptyLabel : s;
    }

    private static String formatDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        // Calendar months start at 0, hence the +1; there is no zero padding, so 5 March 2001
        // becomes "5/3/2001".
        return cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
    }

    protected void layoutFields() {
        // Places components top to bottom in the order they were added, each gap below the
        // previous one. An ImagePanel gets 3 extra pixels above and below: with y = 40, an image
        // 60 high and gap 2, the image sits at 43 and the next component at 43 + 60 + 3 + 2 = 108.
        int y = this.contentTop + this.headerHeight + this.titleHeight + this.gap;
        for (int i = 0; this.components != null && i < this.components.length; i++) {
            Component c = this.components[i];
            c.y = y + (c instanceof ImagePanel ? 3 : 0);
            y = c.y + c.height + (c instanceof ImagePanel ? 3 : 0) + this.gap;
        }
        arrangeItems();
    }

    /** The own profile's edit form: display name, introduction and birth date. */
    void edit() {
        Form form = new Form(Strings.getInstance().changeInfoLabel);
        TextField name = new TextField(Strings.getInstance().displayNameLabel, this.displayName == null ? "" : this.displayName,
                30, TextField.ANY);
        String intro = this.description;
        // The placeholder labels the screen shows for a missing introduction are cleared, so they
        // are not saved back as real text.
        if (intro == null || intro.equals(Strings.getInstance().unknownLabel) || intro.equals(Strings.getInstance().emptyLabel)) {
            intro = "";
        }
        // The name field holds at most 30 characters and the introduction at most 100.
        TextField desc = new TextField(Strings.getInstance().introLabel, intro, 100, TextField.ANY);
        DateField birth = new DateField(Strings.getInstance().birthDateLabel, DateField.DATE);
        if (this.birthDate > 0L) {
            birth.setDate(new Date(this.birthDate));
        }
        form.append(name);
        form.append(desc);
        form.append(birth);
        form.addCommand(new Command(Strings.getInstance().saveInfoLabel, Command.OK, 1));
        form.addCommand(new Command(Strings.getInstance().backLabel, Command.BACK, 1));
        form.setCommandListener(new ProfileEditListener(form, name, desc, birth));
        OlaMEMIDlet.display.setCurrent(form);
    }

    /** Takes a photo with the camera and makes it the avatar. */
    void changePicture() {
        MediaViewer.reset();
        MainCanvas.openMedia(null, true);
        // Set after openMedia, so the viewer it creates knows the next photo is meant as the
        // avatar.
        MainCanvas.mediaViewer.pendingAvatar = true;
    }

    void viewMe() {
        MainCanvas.showDefaultDialog();
        // The ME screen is marked dirty before the request, so the page that arrives replaces what
        // it showed.
        MainCanvas.markMeScreenDirty();
        if (this.own) {
            // Both requests ask for page 0; the own page is requested without an account name.
            ServerConnection.getInstance().requestOwnMePage(0, false);
        } else {
            ServerConnection.getInstance().requestMePage(this.account, 0, false);
        }
    }

    void back() {
        MainCanvas.closeProfileScreen();
    }
}
