/*
 * Draws and drives a scrollable single-column list of TreeModel nodes on a Graphics canvas.
 * setModel must run first, because paint, key and pointer handling and update all read the model.
 * Key and pointer input go through scrollToRow, which stores the new selection in the model and
 * computes scrollTarget. update eases scrollY toward that target, springs it back after overscroll
 * and asks the owner to repaint. paint draws the selected row taller, expandedHeight instead of
 * rowHeight, and shifts every later row down by the difference; an overlong selected name scrolls
 * as a marquee.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TreeView extends Component {
    private TreeModel model;
    /**
     * Current vertical offset of the rows, zero or negative once scrolled down; paint adds it to
     * every row position.
     */
    private int scrollY;
    /**
     * Offset that scrollY moves toward; scrollToRow, clampScroll and onDrag set it, and update
     * pulls it back after overscroll.
     */
    private int scrollTarget;
    /**
     * Gap above the first row; setCaption enlarges it to leave room for the caption.
     */
    private int topMargin;
    /**
     * Set by onDrag, so the pointer release that ends a drag does not select a row.
     */
    private boolean scrolling;
    private boolean pressed;
    public String emptyText;
    /**
     * Horizontal offset of the scrolling selected name; each paint moves it by marqueeStep, and it
     * turns back at zero and at a negative limit.
     */
    private int marqueeX;
    private int marqueeStep;
    /**
     * Static, so every TreeView shares it, and each constructor recomputes it from the current
     * primary font.
     */
    private static int rowHeight = 20;
    protected BoardListener listener;
    private String caption;
    private TreeNode rowNode;
    protected boolean multiSelect;
    /**
     * Height of the selected row, which holds a second line of text under the name.
     */
    private static int expandedHeight = 35;
    /**
     * Top of the selected row's highlight, refreshed on every paint that has rows.
     */
    public int rowY;
    /**
     * Set once a marquee is drawn, so update keeps repainting to animate it until resetMarquee
     * clears it.
     */
    private boolean marqueeActive;
    /**
     * When true, moving past either end of the list jumps to the other end.
     */
    private boolean wrapAround;

    public TreeView(int x, int y, int width, int height) {
        this.topMargin = 5;
        this.scrolling = false;
        this.pressed = false;
        this.emptyText = Strings.getInstance().emptyListLabel;
        this.marqueeX = 0;
        this.marqueeStep = -2;
        this.listener = null;
        this.caption = "";
        this.multiSelect = false;
        this.rowY = 0;
        this.marqueeActive = false;
        this.wrapAround = true;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.autoScroll = true;
        // Example: a 14-pixel primary font gives rowHeight 20, and expandedHeight, which reduces
        // to 2 * rowHeight - 5, becomes 35, matching the static defaults.
        rowHeight = Fonts.primary.getHeight() + 6;
        TreeView.expandedHeight = 2 * TreeView.rowHeight - 5 + 5 - 5;
    }

    /**
     * Drops the model's node and root arrays but keeps the model attached to this view.
     */
    public final void clearRows() {
        if (this.model != null) {
            this.model.nodes = null;
            this.model.roots = null;
        }
    }

    public final void paint(Graphics g) {
        g.setClip(this.x, this.y, this.width, this.height);
        g.setColor(16777215);
        g.fillRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);
        MainCanvas.drawCornerDecor(g);
        if (this.model.getCount() != 0) {
            Fonts.small.setStyle(Font.STYLE_BOLD);
            // The caption scrolls with the list and is skipped once scrollY has carried it more
            // than its font height plus 10 pixels above the top.
            if (this.scrollY > -Fonts.small.getHeight() - 10) {
                Fonts.small.setColor(1118481);
                Fonts.small.drawString(g, this.caption, this.x + this.width / 2, this.scrollY + 3, 1);
            }

            g.setColor(MainCanvas.gradientPalette[60]);
            // Example: y 10, selection 2, rowHeight 20, scrollY -5 and topMargin 5 give rowY = 10
            // + 40 - 5 + 1 + 5 = 51.
            this.rowY = this.y + this.model.getSelected() * TreeView.rowHeight + this.scrollY + 1 + this.topMargin;
            MainCanvas.fillGradient(g, this.x + 5 - 1, this.rowY, this.x + this.width - this.x - 6 - 5 + 2, TreeView.expandedHeight - 3, 55, 40);
            MainCanvas.drawBorder(g, MainCanvas.gradientPalette[60], this.x + 5 - 2, this.rowY - 1, this.x + this.width - this.x - 6 - 5 + 5, TreeView.expandedHeight, 1);
            MainCanvas.drawSnowRight(g, this.x + 5 - 1, this.rowY, this.x + this.width - this.x - 6 - 5 + 4);

            // Rows are drawn from last to first, with the node being drawn held in the rowNode
            // field.
            for(int row = this.model.getCount() - 1; row >= 0; --row) {
                this.rowNode = this.model.getNode(row);
                if (this.rowNode != null) {
                    // icon indent; text starts 20 pixels further right
                    int indent = this.rowNode.getRowType() != 2 ? (this.multiSelect ? 10 : 2) : 0;
                    int ox = indent + 20;
                    // Draws only rows whose band, from the row top to the top plus expandedHeight,
                    // overlaps the visible height.
                    if (row * TreeView.rowHeight + this.scrollY + this.topMargin < this.height && row * TreeView.rowHeight + TreeView.expandedHeight + this.scrollY > 0) {
                        Fonts.primary.setColor(0);
                        // Rows after the selection are pushed down by expandedHeight - rowHeight,
                        // 15 pixels with the default sizes, to make room for the selected row's
                        // second line.
                        int dx = row > this.model.getSelected() ? 1 : 0;
                        Fonts.secondary.setColor(16777215);
                        // The fonts are shared objects, so styles left by the previous row are
                        // cleared before this row sets its own.
                        Fonts.secondary.reset();
                        Fonts.primary.reset();
                        // Contact rows turn italic when invisible is set, or when the MainCanvas
                        // presence field for their serviceType (0 or 1) equals 1.
                        if (this.rowNode.getRowType() == 1 && (((Contact)this.rowNode).invisible || ((Contact)this.rowNode).serviceType == 0 && MainCanvas.presenceStatus == 1 || ((Contact)this.rowNode).serviceType == 1 && MainCanvas.yahooPresence == 1)) {
                            Fonts.secondary.setStyle(Font.STYLE_ITALIC);
                            Fonts.primary.setStyle(Font.STYLE_ITALIC);
                        }

                        // A contact is bolded only when it has a message list, status 2 and a
                        // positive unread count.
                        if (this.rowNode.getRowType() == 1 && ((Contact)this.rowNode).messages != null && ((Contact)this.rowNode).status == 2 && ((Contact)this.rowNode).unreadCount > 0) {
                            Fonts.primary.setBold(true);
                        }

                        // The second line shows the key if the node is visible and the key is
                        // non-empty, otherwise the label, otherwise dashes; adding the primary
                        // font height places it under the name.
                        if (row == this.model.getSelected()) {
                            if (this.rowNode.visible && this.rowNode.key != null && this.rowNode.key.length() > 0) {
                                Fonts.secondary.drawString(g, this.rowNode.key, 2 + this.x + 10 + ox, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - Fonts.secondary.getHeight()) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + Fonts.primary.getHeight() + this.topMargin, 0);
                            } else if (this.rowNode.label != null && this.rowNode.label.length() > 0) {
                                Fonts.secondary.drawString(g, this.rowNode.label, 2 + this.x + 10 + ox, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - Fonts.secondary.getHeight()) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + Fonts.primary.getHeight() + this.topMargin, 0);
                            } else {
                                Fonts.secondary.drawString(g, "------",2 + this.x + 10 + ox, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - Fonts.secondary.getHeight()) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + Fonts.primary.getHeight() + this.topMargin, 0);
                            }

                            Fonts.primary.setColor(0);
                        }

                        // selected name wider than the row scrolls back and forth
                        if (row == this.model.getSelected() && Fonts.primary.stringWidth(this.rowNode.name) > this.width - 10 - 2 - ox) {
                            g.setClip(this.x + 5, this.y, this.width - 13, this.height);
                            if (this.rowNode.getRowType() == 2) {
                                Fonts.small.setColor(1118481);
                                Fonts.small.setStyle(Font.STYLE_BOLD);
                                Fonts.small.drawString(g, this.rowNode.name, 2 + this.x + 10 + ox + this.marqueeX, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - Fonts.small.getHeight()) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin, 0);
                            } else {
                                Fonts.primary.setColor(0);
                                Fonts.primary.setUnderline(true);
                                Fonts.primary.drawString(g, this.rowNode.name, 2 + this.x + 10 + ox + this.marqueeX, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - Fonts.primary.getHeight()) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin, 0);
                            }

                            // The marquee advances only when there is no owner or the owner's
                            // menuState is 0.
                            if (this.owner == null || this.owner.menuState == 0) {
                                this.marqueeX += this.marqueeStep;
                            }

                            // Example: width 100, ox 22 and a name 120 pixels wide give a limit of
                            // 100 - 12 - 22 - 120 - 10 = -64; marqueeX steps 0, -2, -4 until it
                            // passes -64, then climbs until it passes 0 and turns again.
                            if (this.marqueeX > 0 || this.marqueeX < this.width - 10 - 2 - ox - Fonts.primary.stringWidth(this.rowNode.name) - 10) {
                                this.marqueeStep = -this.marqueeStep;
                            }

                            // Restores the inner clip that the narrower marquee clip replaced.
                            g.setClip(this.x + 2, this.y + 2, this.width - 4, this.height - 4);
                            this.marqueeActive = true;
                        } else if (this.rowNode.getRowType() == 2) {
                            Fonts.small.setColor(1118481);
                            Fonts.small.setStyle(Font.STYLE_BOLD);
                            Fonts.small.drawString(g, this.rowNode.name, 2 + this.x + 10 + ox, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - Fonts.small.getHeight()) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin, 0);
                        } else if (this.rowNode.getRowType() == 1) {
                            // Contacts with status 2 get one colour and all others a second
                            // colour.
                            if (((Contact)this.rowNode).status == 2) {
                                Fonts.primary.setColor(0);
                            } else {
                                Fonts.primary.setColor(7829367);
                            }

                            Fonts.primary.drawString(g, this.rowNode.name, 2 + this.x + 10 + ox, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - Fonts.primary.getHeight()) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin, 0);
                        } else {
                            Fonts.primary.setColor(0);
                            Fonts.primary.drawString(g, this.rowNode.name, 2 + this.x + 10 + ox, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - Fonts.primary.getHeight()) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin, 0);
                        }

                        // All four icons are centred vertically using the size of iconId;
                        // badgeIcon is further offset by the node's badgeX and badgeY, and
                        // rightIcon sits 20 pixels from the right edge.
                        IconPainter.drawIcon(g, this.rowNode.iconId, this.x + 10 - 2 + indent, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - IconPainter.iconSize(this.rowNode.iconId)) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin, 0);
                        IconPainter.drawIcon(g, this.rowNode.badgeIcon, this.x + 10 - 2 + indent - 3 + this.rowNode.badgeX, this.rowNode.badgeY + this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - IconPainter.iconSize(this.rowNode.iconId)) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin, 0);
                        IconPainter.drawIcon(g, this.rowNode.overlayIcon, this.x + 10 - 2 + indent - 3, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - IconPainter.iconSize(this.rowNode.iconId)) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin, 0);
                        IconPainter.drawIcon(g, this.rowNode.rightIcon, this.x + this.width - 20, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - IconPainter.iconSize(this.rowNode.iconId)) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin, 0);
                        // In multi-select mode, non-type-2 rows get an extra marker whose icon
                        // depends on expanded.
                        if (this.multiSelect && this.rowNode.getRowType() != 2) {
                            if (this.rowNode.expanded) {
                                IconPainter.drawIcon(g, -8, this.x + 10 - 2 + indent - 6, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - IconPainter.iconSize(this.rowNode.iconId)) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin + IconPainter.iconSize(this.rowNode.iconId) / 2, 3);
                            } else {
                                IconPainter.drawIcon(g, -9, this.x + 10 - 2 + indent - 6, this.y + row * TreeView.rowHeight + this.scrollY + (TreeView.rowHeight - IconPainter.iconSize(this.rowNode.iconId)) / 2 + dx * (TreeView.expandedHeight - TreeView.rowHeight) + this.topMargin + IconPainter.iconSize(this.rowNode.iconId) / 2, 3);
                            }
                        }
                    }
                }
            }
        } else {
            // With no rows, only the wrapped emptyText is drawn inside the frame.
            Fonts.small.setColor(6316128);
            Fonts.drawWrapped(g, Fonts.small, this.emptyText, this.x, this.y + 5, this.width, this.height - 5, 1);
        }

        // Clears the shared font state and restores the full-canvas clip for later painters, then
        // draws the two frame rectangles over the edges.
        Fonts.small.reset();
        g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
        MainCanvas.drawBox(g, MainCanvas.gradientPalette[10], this.x, this.y, this.width, this.height);
        MainCanvas.drawBox(g, MainCanvas.gradientPalette[40], this.x + 1, this.y + 1, this.width - 2, this.height - 2);
        Fonts.secondary.reset();
        Fonts.primary.reset();
    }

    /**
     * Equals rowY plus half a row, taken from the current state rather than the last paint: the
     * vertical middle of the selected row's first line.
     */
    public final int getRowEnd() {
        return this.y + this.model.getSelected() * TreeView.rowHeight + this.scrollY + 1 + this.topMargin + TreeView.rowHeight / 2;
    }

    public String getItemType() {
        return "treeItem";
    }

    public final TreeModel getModel() {
        return this.model;
    }

    /**
     * Links both ways, so the model can refer back to this view.
     */
    public void setModel(TreeModel model) {
        this.model = model;
        model.setView(this);
    }

    /**
     * Example: height 100, rows of 20 and 35, topMargin 5, scrollY 0 and index 4 give 0 + 35 + 100
     * = 135 > 100, so scrollTarget = 100 - 100 - 35 - 5 = -40 because the y terms cancel.
     */
    private void scrollToRow(int index) {
        this.model.setSelected(index);
        // Reads the index back from the model, so the scroll test uses whatever selection the
        // model actually kept.
        index = this.model.getSelected();
        if (this.scrollY + TreeView.expandedHeight + (index + 1) * TreeView.rowHeight > this.height) {
            this.scrollTarget = this.y + this.height - (index + 1) * TreeView.rowHeight - this.y - TreeView.expandedHeight - this.topMargin;
        } else if (this.scrollY + (index - 1) * TreeView.rowHeight < 0) {
            // Example: scrollY -60 and index 2 give -60 + 20 < 0, so scrollTarget becomes -20 and
            // the row above the selection comes into view.
            this.scrollTarget = this.y - (index - 1) * TreeView.rowHeight - this.y;
        }

    }

    /**
     * Applies the same target rule as scrollToRow to the current selection without changing it.
     */
    public final void clampScroll() {
        int index = this.model.getSelected();
        if (this.scrollY + TreeView.expandedHeight + (index + 1) * TreeView.rowHeight > this.height) {
            this.scrollTarget = this.y + this.height - (index + 1) * TreeView.rowHeight - this.y - TreeView.expandedHeight - this.topMargin;
        } else if (this.scrollY + (index - 1) * TreeView.rowHeight < 0) {
            this.scrollTarget = this.y - (index - 1) * TreeView.rowHeight - this.y;
        }
    }

    public final void handleKey(int keyCode) {
        // Any key restarts the marquee, so a newly selected name starts from its left edge.
        this.resetMarquee();
        if (keyCode == -1) {
            // Key -1 moves the selection back one row; with wrapping, it jumps to the last index
            // of model.nodes, and -2 mirrors this forward.
            if (this.wrapAround && this.model.getSelected() - 1 < 0) {
                this.scrollToRow(this.model.nodes.length - 1);
            } else {
                this.scrollToRow(this.model.getSelected() - 1);
            }
        } else if (keyCode == -2) {
            if (this.wrapAround && this.model.getSelected() + 1 >= this.model.nodes.length) {
                this.scrollToRow(0);
            } else {
                this.scrollToRow(this.model.getSelected() + 1);
            }
        } else if (keyCode == -3) {
            ;
        } else if (keyCode == -4) {
            ;
        } else if (keyCode == -5) {
            this.activate();
        }

        // owner must be set before any key arrives, since it is repainted unconditionally.
        this.owner.repaint();
    }

    /**
     * Without multi-select, activation goes to the listener if one is set; with it, the selected
     * node is toggled instead.
     */
    protected void activate() {
        TreeNode node;
        if (!this.multiSelect) {
            if (this.listener != null) {
                this.listener.invoke();
            }
        } else {
            node = this.model.getNode(this.model.getSelected());
            // The expression is nonzero exactly when the selected node has no children, so only
            // childless nodes toggle expanded.
            if ((node.getChildren() != null ? 0 : 1) != 0) {
                this.model.getNode(this.model.getSelected()).expanded = !this.model.getNode(this.model.getSelected()).expanded;
            }
        }

    }

    /**
     * Starts a tap; clearing scrolling lets the release select a row unless onDrag runs in
     * between.
     */
    public final void pointerPressed(int x, int y) {
        this.pressed = true;
        this.scrolling = false;
    }

    public final void pointerReleased(int x, int y) {
        if (this.pressed) {
            this.pressed = false;
            if (!this.scrolling) {
                this.resetMarquee();
                // Taps in the rightmost 6 pixels are ignored.
                if (x >= this.x && x <= this.x + this.width - 6 && y >= this.y && y <= this.y + this.height) {
                    int prev = this.model.getSelected();
                    // Example: y 10, topMargin 5, scrollY 0, rows of 20 and 35, selection 1: a tap
                    // at 60 first gives (60 - 5 - 10) / 20 = 2, which is past the selection, so it
                    // is recomputed with the taller row as (60 - 15 - 10 - 5) / 20 = 1.
                    int index = (y - this.topMargin - this.y - this.scrollY) / TreeView.rowHeight;
                    if (index > this.model.getSelected()) {
                        index = (y - (TreeView.expandedHeight - TreeView.rowHeight) - this.y - this.scrollY - this.topMargin) / TreeView.rowHeight;
                    }

                    // A tap on another row only moves the selection; a tap on the row already
                    // selected also activates it.
                    if (index != prev) {
                        this.scrollToRow(index);
                    } else if (!this.scrolling) {
                        this.scrollToRow(index);
                        this.activate();
                    }
                }

                this.owner.repaint();
            }
        }
    }

    public final void resetMarquee() {
        this.marqueeX = 0;
        this.marqueeStep = -2;
        this.marqueeActive = false;
    }

    /**
     * Moves only the target, so update eases the rows after the finger, and marks the gesture so
     * release selects nothing.
     */
    public final void onDrag(int deltaY) {
        this.scrolling = true;
        this.scrollTarget += deltaY;
    }

    public void update() {
        // The model's needsRepaint flag is consumed here, costing at most one repaint per update.
        this.model.refresh();
        if (this.model.needsRepaint) {
            this.owner.repaint();
            this.model.needsRepaint = false;
        }

        if (this.scrollY != this.scrollTarget) {
            // With effects on, scrollY closes a third of the gap per call, truncated, so a target
            // of -30 gives 0, -10, -16, -20; a gap under 3, or effects off, snaps straight to the
            // target.
            if (MainCanvas.effectsEnabled && (this.scrollTarget - this.scrollY <= -3 || this.scrollTarget - this.scrollY >= 3)) {
                this.scrollY += (this.scrollTarget - this.scrollY) / 3;
            } else {
                this.scrollY = this.scrollTarget;
            }

            this.owner.repaint();
        }

        if (!this.pressed) {
            // spring back when dragged past the top or the bottom of the list
            int target = this.scrollTarget;
            // Overscroll past the top is halved each tick, for example 40, 20, 10.
            if (target > 0) {
                target -= target / 2;
            } else if ((this.model.getCount() - 1) * TreeView.rowHeight + TreeView.expandedHeight < -target + this.height - 3 * this.topMargin) {
                target += (-target + this.height - (this.model.getCount() - 1) * TreeView.rowHeight - TreeView.expandedHeight) / 2;
            }

            this.scrollTarget = target;
            // Keeps repainting while a marquee runs, so the name keeps moving when nothing else
            // changes.
            if (this.model.getCount() > 0 && this.marqueeActive && this.owner != null && this.owner.menuState == 0 && this.owner.visible) {
                this.owner.repaint();
            }

        }
    }

    public final void setListener(BoardListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty caption raises topMargin to the small font height plus 5; a null or empty one
     * restores 5.
     */
    public final void setCaption(String caption) {
        this.caption = caption;
        if (this.caption != null && this.caption.length() != 0) {
            this.topMargin = Fonts.small.getHeight() + 5;
        } else {
            this.topMargin = 5;
        }

    }

    /**
     * Clears expanded on every root and its direct children, then resets the model; each root must
     * return a non-null children array.
     */
    public final void collapseAll() {
        for(int i = this.model.roots.length - 1; i >= 0; --i) {
            for(int j = this.model.roots[i].getChildren().length - 1; j >= 0; --j) {
                this.model.roots[i].getChildren()[j].expanded = false;
            }

            this.model.roots[i].expanded = false;
        }

        this.model.reset();
    }

    public final void setMultiSelect() {
        this.multiSelect = true;
    }

    /**
     * The argument is not read; the call always turns multi-select off.
     */
    public final void clearMultiSelect(boolean b) {
        this.multiSelect = false;
    }
}
