package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * Stateless static helpers for splitting, formatting and parsing message text and for building
 * menu actions.
 */
public class MessageUtil
{

    public static String[] split(String text, String pattern)
    {
	return split(text,pattern,-1);
    }

    /**
     * Splits at every occurrence of pattern, which must not be null. A leading delimiter gives an
     * empty first token, but a trailing one gives no empty last token: ",a," gives "" and "a".
     * With maxTokens > 0 the last token keeps the rest of the text, delimiters included:
     * ("k:l:d:e", ":", 3) gives k, l, d:e. A negative maxTokens means no limit.
     */
    public static String[] split(String text, String pattern, int maxTokens)
    {
	// Null comes only from here and the empty-text check. Non-empty text always yields at least
	// one token.
	if (maxTokens == 0)
	    return null;
	if (text == null || text.length() == 0)
	    return null;
	int offset = 0;
	ItemList list = new ItemList(30);
	for (int i = 0; i < text.length() - pattern.length() + 1; i++)
	{
	    String substr = text.substring(i,i + pattern.length());
	    if (pattern.equals(substr))
	    { // found delimiter, so store the token text in the list
		list.add(text.substring(offset,i));
		offset = i + pattern.length();
// found the limit of tokens requested
		if ((maxTokens > 0) && (list.size() >= maxTokens - 1))
		{
// add remainder of text to list and exit loop
		    list.add(text.substring(offset));
		    break;
		}
		// The loop's i++ makes scanning resume right after the delimiter. Matches therefore never
		// overlap, and adjacent delimiters give an empty token: "a,,b" gives a, "", b.
		i = offset - 1;
	    }
	}
// add last part of string to list as a token if we didn't just do it
// within the loop (the last token was not terminated by the pattern)
	if (offset < text.length())
	{
	    if (maxTokens < 0)
	        list.add(text.substring(offset));
	    else if (list.size() < maxTokens)
		list.add(text.substring(offset));
	}
// did we find anything?
	if (list.size() > 0)
	{ // yes, put tokens into array
	    String[] parts = new String[list.size()];
	    for (int k = 0; k < list.size(); k++)
	    {
		parts[k] = (String)list.get(k);
	    }
	    return parts;
	}
	return null;
    }



    /**
     * Formats as H:MM-D/M/YYYY in the default time zone. Only the minutes are zero-padded: 9 h 5
     * min on day 3 of month 3 gives "9:05-3/3/" followed by the year.
     */
    public static String formatDateTime(long time)
    {
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(new Date(time));
	String text = "";
        text += Integer.toString(
		calendar.get(Calendar.HOUR_OF_DAY)) + ":";
	text += (calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + Integer.toString(calendar.get(Calendar.MINUTE)) + "-";
	text += Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) +
	       "/";
	// Calendar.MONTH counts from 0, hence the + 1.
	text += Integer.toString(
		calendar.get(Calendar.MONTH) + 1) +
	       "/";
	text += Integer.toString(calendar.get(Calendar.YEAR));
	return text;
    }

    /**
     * Any slot outside 10 to 16 gives null.
     */
    public static String mimeTypeFor(short slot)
    {
	switch (slot)
	{
	case 10:
	    return "video/3gpp";
	case 11:
	    return "video/3gpp";
	case 12:
	    return "video/3gpp";
	case 13:
	    return "audio/amr";
	case 14:
	    return "audio/amr";
	case 15:
	    return "audio/amr";
	case 16:
	    return "audio/midi";
	}
	return null;
    }

    /**
     * Sets g's clip to the part of rectangle x1,y1,width,height that lies inside the given clip.
     * Example: rectangle 10,10,100,50 with clip 0,0,60,40 gives right edge 60 and bottom 40, so
     * setClip(10, 10, 50, 30).
     */
    public static void setClipRect(Graphics g, int x1, int y1, int width, int height,
	    int clipX, int clipY, int clipWidth, int clipHeight)
    {


	// Edges are summed in long so that x + width cannot overflow int. When the rectangles do not
	// overlap, width or height comes out negative.
	long a, b;
	a = clipX;
	b = clipY;
// the z variables will hold the maximum boundaries of the clip rect
	long z1, z2;
	z1 = a + clipWidth;
	z2 = b + clipHeight;
// the y variables will hold the input x1,y1 maximums
	long y1Width = (long) x1 + width;
	long y1Height = (long) y1 + height;
	// constrain x1,y1 with lower boundary
	if (x1 < clipX)
	    x1 = clipX;
	if (y1 < clipY)
	    y1 = clipY;
	// constrain x1,y1 with z1,z2
	if (y1Width > z1)
	    y1Width = z1;
	if (y1Height > z2)
	    y1Height = z2;

	// ok, now we have the corrected x1 and y1 from the input, 
	// so calculate the correct width and height
	long _width = y1Width - x1;
	long _height = y1Height - y1;

	// Only a lower clamp is needed. The right edge is capped at clipX + clipWidth and x1 is at
	// least clipX, so _width never exceeds clipWidth. With no overlap it can fall far below zero,
	// and the clamp stops the int cast from wrapping.
	if (_width < Integer.MIN_VALUE)
	    _width = Integer.MIN_VALUE;
	if (_height < Integer.MIN_VALUE)
	    _height = Integer.MIN_VALUE;
	// now we have re-calculated the clip rect, so set the graphics 
	// object to use it
	g.setClip(x1, y1, (int)_width, (int)_height);
    }

    /**
     * Removes escape sequences that start with ESC '[', then <font ...> tags with one </font>
     * each, then <FADE...> and <ALT...> tags with their first closing tag after them. Tag matching
     * is case-sensitive. input must not be null.
     */
    public static String stripMarkup(String input)
    {
	String tag_del = "\033[";
	String font_tag = "<font ";
	String font_end_tag = "</font>";
	String fade_tag = "<FADE";
	String fade_end_tag = "</FADE>";
	String ALT_tag = "<ALT";
	String ALT_end_tag = "</ALT>";
	String text = input;
	String created = text;
	String current;
	String oldtext;
	int index = text.indexOf(tag_del);
	while (index >= 0)
	{ // then there is a format tag present
	    oldtext = "";
	    if (index > 0)
	    { // keep the text before the tag
		oldtext = created.substring(0, index);
	    }
// search forwards from tag_del for the terminating 'm'
	    int end = created.indexOf('m', index + 3); // -1 when the text ends first
	    // Each branch keeps only the text after the 'm', so when the 'm' is 3 to 11 chars past ESC
	    // the whole sequence goes. Example: a, ESC, "[1;31mb" has its 'm' at index + 6 and becomes
	    // "ab".
	    if (end == index + 3)
	    {
		created = oldtext + created.substring(index + 4);
	    }
	    else if (end == index + 4)
	    {
		created = oldtext + created.substring(index + 5);
	    }
	    else if (end == index + 5)
	    {
		created = oldtext + created.substring(index + 6);
	    }
	    else if (end == index + 6)
	    {
		created = oldtext + created.substring(index + 7);
	    }
	    else if (end == index + 7)
	    {
		created = oldtext + created.substring(index + 8);
	    }
	    else if (end == index + 8)
	    {
		created = oldtext + created.substring(index + 9);
	    }
	    else if (end == index + 9)
	    {
		created = oldtext + created.substring(index + 10);
	    }
	    else if (end == index + 10)
	    {
		created = oldtext + created.substring(index + 11);
	    }
	    else if (end == index + 11)
	    {
		created = oldtext + created.substring(index + 12);
	    }
	    else
	    {
		// With no 'm' within reach, a fixed 13 chars are dropped, or everything to the end if
		// fewer remain. ESC and '[' always go, so the loop ends.
		created = oldtext + created.substring(Math.min(index + 13, created.length()));
	    }
	    index = created.indexOf(tag_del);
	}
// ------------------------- FONT END HANDLING ---------------------
	index = created.indexOf(font_tag);
	while (index >= 0)
	{
	    current = "";
	    oldtext = "";
	    if (index > 0)
	    { // start search from found tag col
		oldtext = created.substring(0, index);
		current = created.substring(index);
	    }
	    else
	    {
		current = created;
	    }
// drop the opening tag up to its '>'
	    int gt_index = current.indexOf(">");
	    // The text at index starts with "<font ", so '>' is never at 0. This test fails only when
	    // no '>' follows.
	    if (gt_index > 0)
	    {
		current = current.substring(gt_index + 1);
	    }
	    else
	    { // no closing '>', leave the rest as it is
		break;
	    }
	    created = oldtext + current;
	    // This searches the whole text, so the first </font> anywhere is dropped, not necessarily
	    // one after the opening tag.
	    int font_end_index = created.indexOf(font_end_tag);
	    if (font_end_index >= 0)
	    { // then split off font tag ending
		oldtext = created.substring(0, font_end_index);
		current = "";
		if ((font_end_index + font_end_tag.length()) < created.length())
		{
		    current = created.substring(font_end_index + font_end_tag.length());
		}
		created = oldtext + current;
	    }
// replace incoming text with formatted text
	    text = created;
	    index = text.indexOf(font_tag);
	}

// -------------------------- FADE HANDLING -----------------------------
	index = created.indexOf(fade_tag);
	while (index >= 0)
	{
	    current = "";
	    oldtext = "";
	    if (index > 0)
	    { // start search from found tag col
		oldtext = created.substring(0, index);
		current = created.substring(index);
	    }
	    else
	    {
		current = created;
	    }
// drop the opening tag up to its '>', then the first closing tag after it
	    int gt_index = current.indexOf(">");
	    if (gt_index > 0)
	    {
		current = current.substring(gt_index + 1);
		int fade_end_index = current.indexOf(fade_end_tag);
		if (fade_end_index >= 0)
		{ // then split off FADE tag ending
		    current = current.substring(0, fade_end_index)
			+ current.substring(fade_end_index + fade_end_tag.length());
		}
	    }
	    else
	    { // no closing '>', leave the rest as it is
		break;
	    }
	    created = oldtext + current;
// replace incoming text with formatted text
	    text = created;
	    index = text.indexOf(fade_tag);
	}

// ---------------------------- ALT HANDLING ---------------------------
	index = created.indexOf(ALT_tag);
	while (index >= 0)
	{
	    current = "";
	    oldtext = "";
	    if (index > 0)
	    { // start search from found tag col
		oldtext = created.substring(0, index);
		current = created.substring(index);
	    }
	    else
	    {
		current = created;
	    }
// drop the opening tag up to its '>', then the first closing tag after it
	    int gt_index = current.indexOf(">");
	    if (gt_index > 0)
	    {
		current = current.substring(gt_index + 1);
		int ALT_end_index = current.indexOf(ALT_end_tag);
		if (ALT_end_index >= 0)
		{ // then split off ALT tag ending
		    current = current.substring(0, ALT_end_index)
			+ current.substring(ALT_end_index + ALT_end_tag.length());
		}
	    }
	    else
	    { // no closing '>', leave the rest as it is
		break;
	    }
	    created = oldtext + current;
// replace incoming text with formatted text
	    text = created;
	    index = text.indexOf(ALT_tag);
	}
	return created;
    }

    public static String[] extractLink(String text)
    {
	if (text == null)
	    return null;
// check for http://, www. and rss://
	try
	{
	    String http_tag = "http://";
	    String www_tag = "www.";
	    String rss_tag = "rss://";
	    String current = text;
	    String oldtext = text;
	    // Each link found overwrites this, so only the last one is returned.
	    String url_text = null;
// try the same for every protocol type we need to detect
	    String protoNames[] =
	    {
	        http_tag, www_tag, rss_tag
	    };
	    for (int j = 0; j < protoNames.length; j++)
	    {
		current = text;
		int http_index = current.toLowerCase().indexOf(protoNames[j]);
		while (http_index >= 0)
		{
		    if (http_index > 0)
		    {
			oldtext = current.substring(0, http_index);
			current = current.substring(http_index);
			int space_index = current.indexOf(" ");
			if (space_index > 0)
			{
			    url_text = current.substring(0, space_index).trim();
			    current = current.substring(space_index + 1);
			    current = oldtext + current;
			}
			else
			{
			    url_text = current.trim();
			    current = oldtext;
			}
// replace incoming text with formatted text
			text = current;
			http_index = text.toLowerCase().indexOf(protoNames[j]);
		    }
		    else
		    { // protocol is at the start of the string
			oldtext = "";
			int space_index = current.indexOf(" ");
			if (space_index > 0)
			{
			    url_text = current.substring(0, space_index).trim();
			    current = current.substring(space_index + 1);
			    current = oldtext + current;
			}
			else
			{ // the whole text is the link, keep the text as it is
			    url_text = current.trim();
			    // The text stays whole here, and the next protocol is still searched in it.
			    break;
			}
// replace incoming text with formatted text
			text = current;
			http_index = text.toLowerCase().indexOf(protoNames[j]);
		    }
		}
	    }
	    if (url_text != null)
	    { // then we have a link
		if (url_text.length() > 0)
		{
		    String[] parts =
		    {
		        text, url_text
		    };
		    return parts;
		}
	    }
	}
	catch (Throwable t)
	{
	}
	return null;
    }

    /**
     * Expects a decimal count line, then exactly that many "name:value" lines: "2\na:1\nb:2" gives
     * two contacts. Returns null on a count mismatch, on a line with nothing before ':', on a bad
     * number, or when the first line does not end in a newline.
     */
    public static Contact[] parsePairs(String text)
    {
	if (text == null || text.length() == 0)
	    return null;
	Contact[] list = null;
// the first line holds the number of pairs
	int nl_index = text.indexOf('\n');
	int count = 0;
	if (nl_index > 0)
	{ // ok how many pairs?
	    try
	    {
		count = Integer.parseInt(text.substring(0, nl_index));
		text = text.substring(nl_index + 1);
		list = new Contact[count];
		String sep = "\n";
		// split keeps no empty last token, so one trailing newline still matches the count. A
		// count of 0 ends in null, because split returns null for empty text.
		String[] pairs = split(text, sep);
// compare count to how many pairs were sent
		if (count != pairs.length)
		{ // something is wrong
		    return null;
		}
// parse pairs, separated by a colon
		for (int j = 0; j < pairs.length; j++)
		{
		    nl_index = pairs[j].indexOf(':');
		    if (nl_index > 0)
		    {
			String name = pairs[j].substring(0, nl_index);
			// Only the first ':' splits, so a value may hold more colons.
			String value = pairs[j].substring(nl_index + 1);
			list[j] = new Contact();
			list[j].setName(name);
			list[j].setValue(value);
		    }
		    else
		    { // bad value
			return null;
		    }
		}
	    }
	    catch (Throwable t)
	    { // malformed input
		return null;
	    }
	}
	return list;
    }

    /**
     * Joins the items with '|'. A null or empty list gives null. Items must be Strings or the cast
     * throws.
     */
    public static String join(ItemList list)
    {
	String ret = null;
	if (list != null && list.size() > 0)
	{
	    ret = (String)list.get(0);
	    int upperBound = list.size();
	    for (int j = 1; j < upperBound; j++)
	    {
		ret += "|" + (String)list.get(j);
	    }
	    return ret;
	}
	return ret;
    }

// builds the actions for a text as if sent by the own user
    public static MenuAction[] buildActions(String chat, String from, boolean canSMS)
    {
	// id 0 leaves out delete, and showCopy false leaves out copy.
	return buildActions(null,MainCanvas.myUsername,chat,null,0,false,true);
    }

    public static MenuAction[] buildActions(String page, String from, String chat, String link, long id, 
	    boolean showCopy, boolean showChat)
    {
	String delim = " ";
	String pattern = "@";
	String pattern_hash = "#";
	String test = chat;
	String[] parts = split(test,delim);
	int links = 0;
	MenuAction[] actions = null;
// is there a link embedded?
	if (link != null)
	{
	    // Every path uses 30 slots, and the loop guard keeps links within them.
	    actions = new MenuAction[30];
	    ContentRef mref = new ContentRef();
	    mref.setId(link);
	    mref.setType(TypeResolver.getInstance().resolve(link));
	    switch (mref.getType())
	    {
	    case 1:
		actions[0] = new MenuAction("openphoto");
		actions[0].setLabel(Strings.getInstance().viewPhotosLabel);
		actions[0].setContent(mref);
		links++;
		break;
	    case 2:
		actions[0] = new MenuAction("openvideo");
		actions[0].setLabel(Strings.getInstance().videoLabel);
		actions[0].setContent(mref);
		links++;
		break;
	    case 3:
		actions[0] = new MenuAction("openaudio");
		actions[0].setLabel(Strings.getInstance().audioLabel);
		actions[0].setContent(mref);
		links++;
		break;
	    default:
		actions[0] = new MenuAction("wap");
		actions[0].setLabel(Strings.getInstance().openFileLabel);
		actions[0].setValue(mref.getId());
		links++;
		break;
	    }
	}
	if (!from.equals(MainCanvas.myUsername.toLowerCase()))
	{ // populate with default actions
	    if (actions == null)
	    {
		actions = new MenuAction[30];
	    }
	    actions[links] = new MenuAction("chatto");
	    String shortFrom = from;
	    // Names of 14 or more chars show as 11 chars plus "...". A 13-char name stays as it is.
	    if (from.length() >= 14)
	    {
		shortFrom = from.substring(0,11) + "...";
	    }
	    actions[links].setLabel("Chat \"" + shortFrom + "\"");
	    actions[links].setValue(from);
	    links++;
	    actions[links] = new MenuAction("replyto");
	    actions[links].setLabel(Strings.getInstance().replyLabel + " " + "\"" + shortFrom + "\"");
	    actions[links].setValue(from);
	    actions[links].setId(id);
	    links++;
	    Log.log(MessageUtil.class,"-----------------------------------------------------");
	    if (page == null || !from.equals(page.toLowerCase()))
	    {
		actions[links] = new MenuAction("viewme");
		actions[links].setLabel(Strings.getInstance().viewMeLabel + " \"" + shortFrom + "\"");
		actions[links].setValue(from);
		links++;
	    }
	    Log.log(MessageUtil.class,actions[0]);
	}
	int hits = 1;
	int rssHits = 1;
// a pass adds up to two actions, and copy and delete two more after the loop
	for (int j = 0; parts != null && j < parts.length && links < 27; j++)
	{
	    // A mention of the sender is skipped here on the raw word and again below after cutting.
	    if (parts[j].startsWith(pattern) && parts[j].length() > 1 &&
		!parts[j].toLowerCase().equals(pattern + from))
	    {
		String subpart = parts[j].substring(1); // parse any composite string
		String scrub = subpart.trim();
		int scanUpper = scrub.length();
		for (int k = 0; k < scanUpper; k++)
		{
		    if (!(scrub.charAt(k) >= 'a' && scrub.charAt(k) <= 'z') &&
			!(scrub.charAt(k) >= 'A' && scrub.charAt(k) <= 'Z') &&
			!(scrub.charAt(k) >= '0' && scrub.charAt(k) <= '9') &&
			scrub.charAt(k) != '.' && scrub.charAt(k) != '_')
		    {
			scrub = scrub.substring(0,k);
			break;
		    }
		}
		// the name is cut at the first char other than a-z, A-Z, 0-9, '.' or '_'
		if (scrub.length() > 0 && !scrub.toLowerCase().equals(from.toLowerCase()))
		{ 
		    if (actions == null)
		    {
			actions = new MenuAction[30];
		    }
		    String userName = scrub.toLowerCase();
		    if (!userName.equals(MainCanvas.myUsername.toLowerCase()))
		    { // is this contact in the current list?
			boolean found = false;
			for (int i = 0; i < links && !found; i++)
			{
			    if (actions[i] != null && actions[i].getKind().equals("viewme"))
			    {
				if (actions[i].getValue().toLowerCase().equals(userName))
				{
				    found = true;
				    break;
				}
			    }
			}
// no this user is not in the list, so add it to viewme list
			if (!found)
			{
			    // trim any trailing '.' characters
			    int lateDotStart = userName.length() -1; // scanning in reverse
			    // Trailing dots go, so "abc.." becomes "abc". The first char always stays, so
			    // "..." keeps one dot.
			    while (lateDotStart > 0 && userName.charAt(lateDotStart) == '.')
				lateDotStart--;
			    if (lateDotStart < userName.length() -1)
				userName = userName.substring(0,lateDotStart +1);
			    String displayedName = userName;
			    if (userName.length() >= 14)
			    {
				String shortName = displayedName.substring(0,11) + "...";
				displayedName = shortName;
			    }
// add a chat menu item if requested
			    if (showChat)
			    {
				actions[links] = new MenuAction("chatto");
				actions[links].setLabel("Chat \"" + displayedName + "\"");
				actions[links].setValue(userName);
				links++;
			    }
			    actions[links] = new MenuAction("viewme");
			    actions[links].setLabel(Strings.getInstance().viewMeLabel + " \"" + displayedName + "\"");
			    actions[links].setValue(userName);
			    links++;
			}
		    }
		}
	    }
	    else if (parts[j].startsWith(pattern_hash) && parts[j].length() > 1
		    && !parts[j].toLowerCase().equals(pattern_hash + from))
	    {
		String subpart = parts[j].substring(1); // parse any composite string
		// A tag must start with a letter or digit, so "#_x" is ignored.
		if ((subpart.charAt(0) >= 'a' && subpart.charAt(0) <= 'z') ||
		    (subpart.charAt(0) >= 'A' && subpart.charAt(0) <= 'Z') ||
		    (subpart.charAt(0) >= '0' && subpart.charAt(0) <= '9'))
		{
		    String scrub = subpart.trim();
		    int scanUpper = scrub.length();
		    for (int k = 0; k < scanUpper; k++)
		    {
			if (!(scrub.charAt(k) >= 'a' && scrub.charAt(k) <= 'z') &&
			    !(scrub.charAt(k) >= 'A' && scrub.charAt(k) <= 'Z') &&
			    !(scrub.charAt(k) >= '0' && scrub.charAt(k) <= '9') &&
			    scrub.charAt(k) != '.' && scrub.charAt(k) != '_')
			{
			    scrub = scrub.substring(0,k);
			    break;
			}
		    }
		    // the tag is cut at the first char other than a-z, A-Z, 0-9, '.' or '_'
		    if (scrub != null && scrub.length() > 0 && (page == null ||
			    !(pattern_hash + scrub).toLowerCase().equals(page.toLowerCase())))
		    { 
			if (actions == null)
			{
			    actions = new MenuAction[30];
			}
			// Tags are stored with their '#' so they stay apart from user names among viewme
			// values.
			String userName = scrub.toLowerCase();
// is this hash tag in the list?
			boolean found = false;
			for (int i = 0; i < links && !found; i++)
			{
			    if (actions[i] != null && actions[i].getKind().equals("viewme"))
			    {
				if (actions[i].getValue().toLowerCase().equals(pattern_hash + userName))
				{
				    found = true;
				}
			    }
			}
// no this tag is not in the list, so add it to viewme list
			if (!found)
			{
			    actions[links] = new MenuAction("viewme");
			    // trim any trailing '.' characters
			    int lateDotStart = userName.length() -1; // scanning in reverse
			    while (lateDotStart > 0 && userName.charAt(lateDotStart) == '.')
				lateDotStart--;
			    if (lateDotStart < userName.length() -1)
			    {
				userName = userName.substring(0,lateDotStart +1);
			    }
			    String displayedName = userName;
			    if (userName.length() >= 14)
			    {
				String shortName = displayedName.substring(0,11) + "...";
				displayedName = shortName;
			    }
			    actions[links].setLabel(Strings.getInstance().viewMeLabel + " \"" + displayedName + "\"");
			    actions[links].setValue(pattern_hash + userName);
			    Log.log(MessageUtil.class,actions[links]);
			    links++;
			}
		    }
		}
	    }
	    else
	    { // ok try for any embedded web address
		String protocol_name = "http://";
		int protocol_index = parts[j].toLowerCase().indexOf(protocol_name);
		if (protocol_index >= 0)
		{
		    if (actions == null)
		    { // ok generate a menu opt
			actions = new MenuAction[30];
		    }
		    actions[links] = new MenuAction("wap");
		    String summary = Strings.getInstance().viewWapLabel + " " + hits;
// look for an embedded "<" ">" pair after the link
// these surround human friendly labels for links
// i.e http://host.example/page <Friendly label>
			if (j + 1 < parts.length && parts[j + 1].startsWith("<"))
			{ // look until last expr in parts ends with ">"
			    // The label words stay in parts, so later passes still read them as mentions, tags
			    // or links.
			    for (int k = j + 2; k < parts.length; k++)
			    {
				if (parts[k].endsWith(">"))
				{ // then generate the label from part j + 1 token
// cut off the very first "<"
				    summary = parts[j + 1].substring(1);
// now add the remainder of link words until the trailer ">" is paired
				    for (int i = j + 2; i <= k; i++)
				    {
					String part = parts[i];
					if (i == k)
					{
					    part = part.substring(0,part.length() -1);
					}
					summary = summary + " " + part;
					// The label is cut to 13 chars plus "..." once it reaches 16, checked after
					// each word. "<Open the news page>" gives "Open the news...".
					if (summary.length() >= 16)
					{
					    String lessWords = summary.substring(0,13) + "...";
					    summary = lessWords;
					}
				    }
				    hits--; // a labelled link takes no number
				    break;
				}
			    }
			}
		    actions[links].setValue(parts[j].substring(parts[j].toLowerCase().indexOf(protocol_name)));
		    // Together with the decrement above, hits stays unchanged for labelled links, so only
		    // unlabelled ones are numbered 1, 2, ...
		    hits++; 
		    actions[links].setLabel(summary);
		    links++;
		}
		else
		{ // look for rss
		    int rss_index = parts[j].toLowerCase().indexOf("rss://");
		    if (rss_index >= 0)
		    {
			if (actions == null)
			{ // ok generate a menu opt
			    actions = new MenuAction[30];
			}
			actions[links] = new MenuAction("rss");
			String summary = Strings.getInstance().viewNewsItemLabel + 
			    " " + rssHits;
// look for an embedded "<" ">" pair after the link
// these surround human friendly labels for links
			if (j + 1 < parts.length && parts[j + 1].startsWith("<"))
			{ // look until last expr in parts ends with ">"
			    for (int k = j + 2; k < parts.length; k++)
			    {
				if (parts[k].endsWith(">"))
				{ // then generate the label from part j + 1 token
// cut off the very first "<"
				    summary = parts[j + 1].substring(1);
// now add the remainder of link words until the trailer ">" is paired
				    for (int i = j + 2; i <= k; i++)
				    {
					String part = parts[i];
					if (i == k)
					{
					    part = part.substring(0,
						    part.length() -1);
					}
					summary = summary + " " + part;
					if (summary.length() >= 16)
					{
					    String lessWords = summary.substring(0,13) + "...";
					    summary = lessWords;
					}
				    }
				    rssHits--; // a labelled link takes no number
				    break;
				}
			    }
			}
			String value = parts[j].substring(
			    parts[j].toLowerCase().indexOf("rss://") + 6);
			rssHits++; 
			actions[links].setLabel(summary);
			if (value.toLowerCase().equals("null"))
			    value = null;
			actions[links].setValue(value);
			links++;
		    }
		}
	    }
	}
	if (actions == null)
	{
	    actions = new MenuAction[30];
	}
	if (showCopy)
	{
	    actions[links] = new MenuAction("copy");
	    actions[links].setLabel(Strings.getInstance().copyLabel);
	    actions[links].setText(chat);
	    links++;
	}
	if (id != 0)
	{
	    actions[links] = new MenuAction("delme");
	    actions[links].setLabel(Strings.getInstance().deleteLabel);
	    actions[links].setId(id);
	    links++;
	}
	MenuAction[] ret = null;
	if (links > 0)
	{
	    ret = new MenuAction[links];
	    // Trimmed to the actions added, so callers see no empty slots.
	    System.arraycopy(actions,0,ret,0,ret.length);
	}
	return ret;
    }

    /**
     * Parses entries split by '^', each "kind:label:desc" or "kind:desc", optionally followed by
     * '|' and more data. desc is split at its first space into target and extra: "call:Help:100
     * desk" gives number 100 and extra "desk". Only wap, call, sms and msg (any case) are kept,
     * and the result is trimmed. An entry with no ':' throws.
     */
    public static MenuAction[] parseActions(String response)
    {
	String delim = "^";
	String code = response;
	String[] parts = null;
	parts = split(code,delim);
// if we have valid pairs then go ahead and process them
	if (parts == null || parts.length == 0)
	{
	    return null;
	}
	MenuAction[] list = new MenuAction[parts.length];
	int count = 0;
	for (int j = 0; j < parts.length; j++)
	{
	    String current = parts[j];
	    String data = "|";
	    String phrase = "";
	    String[] breakOut = split(current,data,2);
	    phrase = breakOut[0];
	    String[] tagSplit = split(phrase,":",3);
	    String kind = tagSplit[0];
	    String label = null;
	    if (tagSplit.length == 3)
	    {
		label = tagSplit[1];
	    }
	    String desc = null;
	    if (tagSplit.length == 3)
	    {
		desc = tagSplit[2];
	    }
	    else
	    {
		desc = tagSplit[1];
	    }
	    int space_index = desc.indexOf(' ');
	    String ref = null;
	    // With no space, target is empty and the whole desc goes to extra. A space at 0 also gives
	    // an empty target.
	    if (space_index < 0)
	    { // this is the last type of expr
		ref = desc;
	    }
	    else
	    { // other wise skip over first space char
		ref = desc.substring(space_index + 1);
	    }
	    String target = "";
	    if (space_index > 0)
	    { // then take first half as destination
		target = desc.substring(0,space_index);
	    }
	    if (kind.toLowerCase().equals("wap".toLowerCase()))
	    {
		list[count] = new MenuAction("wap");
		list[count].setValue(target);
		list[count].setExtra(ref);
		list[count].setLabel(label);
		count++;
	    }
	    else if (kind.toLowerCase().equals("call".toLowerCase()))
	    {
		list[count] = new MenuAction("call");
		list[count].setNumber(target);
		list[count].setExtra(ref);
		list[count].setLabel(label);
		count++;
	    }
	    else if (kind.toLowerCase().equals("sms".toLowerCase()) || kind.toLowerCase().equals("msg".toLowerCase()))
	    {
		// Keeps kind as sent, case included, unlike the wap and call actions.
		list[count] = new MenuAction(kind);
		list[count].setAddress(target);
		list[count].setExtra(ref);
		list[count].setLabel(label);
		// sms and msg entries must have a '|' part, or this throws. It holds the name, then one
		// '#'-separated item per form field, each "label|type|...".
		String transform = breakOut[1];
// hash tag is the delimiter on the line that signals the start of
// the next item in the dynamic menu
		delim = "#";
		breakOut = split(transform,delim);
		phrase = breakOut[0];
		if (breakOut.length > 1)
		{ // determine how many items are in each line
		    FormField[] entry = new FormField[breakOut.length -1];
		    for (int k = 1; k < breakOut.length; k++)
		    {
			String dataItem = breakOut[k];
			String tag = "|";
			String[] refPoll = split(dataItem,tag);
			String entryTag = refPoll[0];
			// A non-numeric type throws out of this method.
			int fieldType = Integer.parseInt(refPoll[1]);
			Item item = ItemFactory.create(fieldType);
			item.setLabel(entryTag);
			entry[k - 1] = new FormField();
			entry[k - 1].setItem(item);
			// The cast below requires ItemFactory to give a TextField for type 10.
			if (fieldType == 10)
			{ // prefill with existing value
			    if (refPoll.length > 2)
			    {
				((TextField)item).setString(refPoll[2]);
			    }
			    else
			    { // no default given, use the own username
				((TextField)item).setString(MainCanvas.myUsername);
			    }
			}
			else if (fieldType == 4
				|| fieldType == 5
				|| fieldType == 6)
			{
			    if (refPoll.length > 2)
			    { // there are values, so create options and vectors
				// Types 4 to 6 take the remaining items as text/value pairs:
				// "Size|4|Small|s|Large|l" gives options Small, Large and values s, l.
				String[] options = new String[(refPoll.length - 2) / 2];
				String[] vector = new String[(refPoll.length - 2) / 2];
				int opt = 0;
				for (int h = 2; h < refPoll.length; h++)
				{ // pull the text from options
				    options[opt] = refPoll[h];
				    h++;
// pull the value off the vector
				    vector[opt] = refPoll[h];
				    opt++;
				}
				entry[k - 1].setOptions(options);
				entry[k - 1].setValues(vector);
			    }
			}
		    }
		    list[count].setFields(entry);
		}
		list[count].setName(phrase);
		count++;
	    }
	}
	MenuAction[] ret = list;
	if (count < ret.length)
	{
	    ret = new MenuAction[count];
	    System.arraycopy(list,0,ret,0,count);
	}
	return ret;
    }

    /**
     * Replaces "|0" plus two chars with the mappings entry at that number: "a|012" gives "a(:|".
     * Codes outside 0 to 27, or not numeric, lose their "|0" but keep the two chars. A "|0" with
     * fewer than two chars after it stays. Null or empty input gives "", never null.
     */
    public static String decodeSmileys(String text)
    {
	if (text == null || text.length() == 0)
	    return "";
	String[] mappings =
	{
	    ":-)",":-P",">:D<",":))",":\">","B-)",":-X",":-*",":-|",":-D",";-)",
	    "I-)","(:|",":-/",":-<",":-&",":-(",":-B",":-O",":-h",":-S",
	    ":-?",":((","=((","=;",":-W","X-(",">:)"
	};
	try
	{
	    int index = text.indexOf("|0");
	    while (index >= 0)
	    {
		String lastGood = "";
// text does appear before this index?
		if (index > 0)
		{
		    lastGood = text.substring(0,index);
		}
// a smiley code is "|0" followed by two characters
		if (index + 4 <= text.length())
		{
		    String decodeme = "";
		    if (index + 4 < text.length())
		    {
			decodeme = text.substring(index + 2,index + 4);
		    }
		    else
		    {
			decodeme = text.substring(index + 2);
		    }
		    String img = "";
		    try
		    {
			int imgNo = Integer.parseInt(decodeme);
			img = mappings[imgNo];
			lastGood += img;
		    }
		    catch (Throwable t)
		    { // not a known smiley code, keep it as text
			lastGood += decodeme;
		    }
		    if (index + 4 < text.length())
		    {
			String also = text.substring(index + 4);
			lastGood += also;
		    }
		    text = lastGood;
		}
		index = text.indexOf("|0",index + 2);
	    }
	}
	catch (Throwable t)
	{ // keep what was decoded so far
	}
	if (text == null || text.length() == 0)
	{
	    return "";
	}
	else
	{
	    return text;
	}
    }

    /**
     * Returns six JPEG encodings as three size bands, each in both orientations. Sizes advertised
     * in the video.snapshot.encodings property replace a band's defaults, and bands not matched
     * keep them.
     */
    public static String[] snapshotEncodings()
    {
	String encs[] = new String[6];
// portrait, widthxheight
	String smallPortrait = "encoding=jpeg&width=120&height=160";
// landscape, widthxheight
	String smallLandscape = "encoding=jpeg&width=160&height=120";
	String mediumPortrait = "encoding=jpeg&width=480&height=640";
	String mediumLandscape = "encoding=jpeg&width=640&height=480";
	String largePortrait = "encoding=jpeg&width=960&height=1280";
	String largeLandscape = "encoding=jpeg&width=1280&height=960";
// platform 0 lists landscape first
	switch (MainCanvas.platformId)
	{
	case 0:
	    encs[0] = smallLandscape;
	    encs[1] = smallPortrait;
	    encs[2] = mediumLandscape;
	    encs[3] = mediumPortrait;
	    encs[4] = largeLandscape;
	    encs[5] = largePortrait;
	    break;
	default:
	    encs[0] = smallPortrait;
	    encs[1] = smallLandscape;
	    encs[2] = mediumPortrait;
	    encs[3] = mediumLandscape;
	    encs[4] = largePortrait;
	    encs[5] = largeLandscape;
	    break;
	}
// then check the property video.snapshot.encodings
	String snapshotProp = System.getProperty("video.snapshot.encodings");
	if (snapshotProp != null)
	{ // ok parse the property for the encodings up to 3 sizes
	    String space = " ";
	    String[] szs = split(snapshotProp,space);
	    int attrs = 0; // 0,1,2 attrs indexing ecs around +/- res
// now process any advertised snapshot sizes from phone, stop at 6
	    if (szs != null)
	    {
		// Entries are taken in order, and attrs moves on only after a band is filled, so sizes
		// must be listed smallest first. "encoding=jpeg&width=176&height=144
		// encoding=jpeg&width=640&height=480" fills slots 0 and 1 with 176x144 and 144x176, and
		// slots 2 and 3 with 640x480 and 480x640.
		for (int j = 0; j < szs.length; j++)
		{
			String current = szs[j].trim();
// find the width and height params in each entry
			int widthAt = current.indexOf("width=");
			int heightAt = current.indexOf("height=");
			if (widthAt < 0 || heightAt < 0)
			{
				continue;
			}
			int x = 0;
			int y= 0;
			if (heightAt > widthAt)
			{
				// The earlier of width and height must be followed by '&'. The later one may run
				// to the end of the entry.
				int amp = current.indexOf('&',widthAt);
				if (amp > 0)
				{
					try
					{
						x = Integer.parseInt(current.substring(widthAt + 6,amp));
						int amp2 = current.indexOf('&',heightAt);
						if (amp2 > 0)
						{
							y = Integer.parseInt(
								current.substring(heightAt + 7,amp2));
						}
						else
						{
							y = Integer.parseInt(
								current.substring(heightAt + 7));
						}
					}
					catch (Throwable t)
					{ // skip a malformed entry
					}
				}
				else
				{
					continue;
				}
			}
			else
			{
				int amp = current.indexOf('&',heightAt);
				if (amp > 0)
				{
					try
					{
						y = Integer.parseInt(current.substring(heightAt + 7,amp));
						int amp2 = current.indexOf('&',widthAt);
						if (amp2 > 0)
						{
							x = Integer.parseInt(
								current.substring(widthAt + 6,amp2));
						}
						else
						{
							x = Integer.parseInt(
								current.substring(widthAt + 6));
						}
					}
					catch (Throwable t)
					{ // skip a malformed entry
					}
				}
				else
				{
					continue;
				}
			}
// check for valid x, y
			if (x <= 0 || y <= 0)
			{
				// A failed parse leaves 0 here, so malformed entries are skipped as well.
				continue;
			}
			String encoding = null;
			String turnedEncoding = null;
// now look at our current indices for attrs, and see if we can fit the advertised
// screen modes in the struct
			switch (attrs)
			{
			// Bands: up to 240x320 (or 320x240), then above that up to 480x640, then above that up
			// to 960x1280. A square size takes the landscape test.
			case 0:
				if (x < y)
				{
					if (x <= 240 && y <= 320) // ok we are <= the largest we support in = class
					{
						encoding = "encoding=jpeg&width=" + String.valueOf(x) + "&height=" + String.valueOf(y);
						turnedEncoding = "encoding=jpeg&width=" + String.valueOf(y) + "&height=" + String.valueOf(x);
					}
				}
				else if (x <= 320 && y <= 240)// ok we are <= the largest we support in = class
				{
					encoding = "encoding=jpeg&width=" + String.valueOf(x) + "&height=" + String.valueOf(y);
					turnedEncoding = "encoding=jpeg&width=" + String.valueOf(y) + "&height=" + String.valueOf(x);
				}
				break;
			case 1:
				if (x < y)
				{
					if (x > 240 && y > 320 && x <= 480 && y <= 640) // ok we are <= the largest we support in = class
					{
						encoding = "encoding=jpeg&width=" + String.valueOf(x) + "&height=" + String.valueOf(y);
						turnedEncoding = "encoding=jpeg&width=" + String.valueOf(y) + "&height=" + String.valueOf(x);
					}
				}
				else if (x > 320 && y > 240 && x <= 640 && y <= 480) // ok we are <= the largest we support in = class
				{
					encoding = "encoding=jpeg&width=" + String.valueOf(x) + "&height=" + String.valueOf(y);
					turnedEncoding = "encoding=jpeg&width=" + String.valueOf(y) + "&height=" + String.valueOf(x);
				}
				break;
			case 2:
				if (x < y)
				{
					if (x > 480 && y > 640 && x <= 960 && y <= 1280) // ok we are <= the largest we support in = class
					{
						encoding = "encoding=jpeg&width=" + String.valueOf(x) + "&height=" + String.valueOf(y);
						turnedEncoding = "encoding=jpeg&width=" + String.valueOf(y) + "&height=" + String.valueOf(x);
					}
				}
				else if (x > 640 && y > 480 && x <= 1280 && y <= 960) // ok we are <= the largest we support in = class
				{
					encoding = "encoding=jpeg&width=" + String.valueOf(x) + "&height=" + String.valueOf(y);
					turnedEncoding = "encoding=jpeg&width=" + String.valueOf(y) + "&height=" + String.valueOf(x);
				}
				break;
			}
			if (encoding != null)
			{ // then store this encoding advert in the encodings array
// choose the next free index within the encs 
				switch (attrs)
				{
				case 0:
					// The advertised orientation goes first, whatever the platform order above.
					encs[0] = encoding;
					encs[1] = turnedEncoding;
					attrs++;
					break;
				case 1:
					encs[2] = encoding;
					encs[3] = turnedEncoding;
					attrs++;
					break;
				default:
					encs[4] = encoding;
					encs[5] = turnedEncoding;
// we just hit max array accesses, so return encs immediately
					return encs;
				}
			}
		}
	}
    }
	return encs;
    }

    public static String[] splitFormatTag(String message)
    { // split a format tag (ESC type '#') off the message
	// Returns {type, text}. type is null unless an ESC is followed by at least one char and a '#'.
	// ESC "pic#" inside "hi " and "there" gives "pic" and "hi there". Only the first tag is
	// handled, and a '#' just before ESC is removed with it. If nothing is left, text becomes
	// tapToViewDotsLabel. A null message gives {null, null}.
	String type = null;
	char tag = 27;
	String text = message;
	int beginIndex;
	int endIndex;
	if (text != null && (beginIndex = text.indexOf(tag)) >= 0 &&
		(endIndex = text.indexOf('#',beginIndex)) > beginIndex + 1)
	{
// extract the type tag up to the '#'
		type = text.substring(beginIndex + 1,endIndex);
// if there was text before the tag, check for an escaping '#'
		if (beginIndex > 0 && text.charAt(beginIndex -1) == '#')
		{ //ok its escaped, remove the escape char too
			if (beginIndex > 1)
			{
				if (endIndex < text.length() - 1)
				{
					text = text.substring(0,beginIndex -1) + text.substring(endIndex + 1);
				}
				else
				{// its the last tag
					text = text.substring(0,beginIndex -1);
				}
			}
			else if (endIndex < text.length() - 1)
			{
				text = text.substring(endIndex + 1);
			}
			else
			{
				text = Strings.getInstance().tapToViewDotsLabel; // somethings better than nothing
			}
		}
		else if (beginIndex > 0)
		{ // there is stuff before the escape char
			if (endIndex < text.length() - 1)
			{
				text = text.substring(0,beginIndex) +
				    text.substring(endIndex + 1);
			}
			else
			{ // its the last label, and we found no escape char
				text = text.substring(0,beginIndex);
			}
		}
		else if (endIndex < text.length() - 1)
		{ // there is stuff after the '#' char
			text = text.substring(endIndex + 1);
		}
		else
		{ // its the last label, and we found no escape char
			text = Strings.getInstance().tapToViewDotsLabel; // somethings better than nothing
		}
	}
	return new String[]
	{
	    type, text
	} ;
    }

    /**
     * Sorts in place by cocktail shaker sort and returns the same array. Only strictly smaller
     * elements are swapped, so equal ones keep their order. null is returned as it is, and comp is
     * only called for two or more elements.
     */
    public static Object[] sortObjects(Object[] input, Comparator comp)
    {
	if (input == null)
	{
	    return input;
	}
	else
	{
	    int left = 1;
	    int right = input.length;
	    boolean needSort = true;
	    while (needSort)
	    {
		needSort = false;
// traverse from left to right
		for (int j = left; j < right; j++)
		{
// compare elem to the left of current left to current
			if (comp.compare(input[j],input[j - 1]) < 0)
			{ // swap them
				swap(input,j,j - 1);
				needSort = true;
			}
		}
		// The forward pass has moved the largest remaining element to right - 1, so that slot is
		// left out from now on.
		right--;
		if (!needSort)
		{ // then already sorted
			break;
		}
// traverse from right to left
		for (int j = right - 1; j >= left; j--)
		{
// compare elem to the left of current left to current
			if (comp.compare(input[j],input[j - 1]) < 0)
			{ // swap them
				swap(input,j,j - 1);
				needSort = true;
			}
		}
		// The backward pass has moved the smallest remaining element to left - 1.
		left++;
	    }
	}
	return input;
    }

    private static void swap(Object[] input, int a, int b)
    {
	Object temp = input[a];
	input[a] = input[b];
	input[b] = temp;
    }
}
