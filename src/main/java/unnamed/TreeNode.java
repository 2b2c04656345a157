/*
 * Holds one tree node whose children sit in a plain array, which every add or remove that changes
 * it replaces with a new array, so an array fetched earlier from getChildren does not reflect
 * later changes. Subclasses supply only the row type. Children are found by key or by equals, and
 * addChild keeps them in Fonts.sortsAfter order while sortEnabled is set. A node with no children
 * holds null, not an empty array.
 */
package unnamed;

public abstract class TreeNode {
	protected TreeNode[] children;
	protected int iconId = -99;
	public int badgeIcon = -99, overlayIcon = -99;
	public int rightIcon = -99;
	protected String name = "", key = "";
	public boolean sortEnabled = true, expanded = false;
	public String tooltip;
	public boolean visible = true;
	public String label = null, comment = null;
	public int badgeX = 0, badgeY = 0;

	public abstract int getRowType();

	public final TreeNode[] getChildren() {
		return children;
	}

	public final void setChildren(final TreeNode[] children) {
		this.children = children;
	}

	public final int getIconId() {
		return iconId;
	}

	public final void setIcon(final int icon) {
		iconId = icon;
	}

	public final String getName() {
		return name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getKey() {
		return key;
	}

	public final void setKey(final String key) {
		this.key = key;
	}

	/**
	 * Removes only the first child whose key matches; an unknown key leaves the array alone, and
	 * removing the last remaining child sets children to null.
	 */
	public final void removeChildByKey(final String key) {
		if(children == null || children.length == 0) return;

		int index = -1;
		for(int i = 0; i < children.length; i++) {
			if(children[i].key.equals(key)) {
				index = i;
				break;
			}
		}

		if(index == -1) return;

		if(children.length == 1) {
			children = null;

			return;
		}

		final TreeNode[] childenUdpated = new TreeNode[children.length - 1];

		for(int i = 0; i < index; i++) childenUdpated[i] = children[i];

		// The bound is inclusive because the new array is one shorter: with four children and
		// index 1, the new length is 3, so i runs 2 to 3 and moves children 2 and 3 into slots 1
		// and 2.
		for(int i = index + 1; i <= childenUdpated.length; i++) {
			childenUdpated[i - 1] = children[i];
		}

		children = childenUdpated;
	}

	public final void removeChild(final TreeNode node) {
		if(children == null || children.length == 0) return;

		int index = -1;
		for(int i = 0; i < children.length; i++) {
			// Matching uses equals, so an override can make a different but equal node match.
			if(children[i].equals(node)) {
				index = i;
				break;
			}
		}

		if(index == -1) return;

		if(children.length == 1) {
			children = null;

			return;
		}

		final TreeNode[] childenUdpated = new TreeNode[children.length - 1];

		for(int i = 0; i < index; i++) childenUdpated[i] = children[i];

		for(int i = index + 1; i <= childenUdpated.length; i++) {
			childenUdpated[i - 1] = children[i];
		}

		children = childenUdpated;
	}

	public void addChild(final TreeNode node) {
		if(children == null) {
			children = new TreeNode[1];
			children[0] = node;
		}
		else {
			int index = -1;

			// The new node is only compared with the current order, so children added while
			// sorting was off are not re-sorted.
			if(sortEnabled) {
				// insert before the first child the new node does not sort after
				for(int i = 0; i < children.length; i++) {
					if(Fonts.sortsAfter(node.name, children[i].name) == false) {
						index = i;
						break;
					}
				}

				if(index == -1) index = children.length;
			}
			else {
				index = children.length;
			}

			final TreeNode[] grown = new TreeNode[children.length + 1];

			for(int i = 0; i < index; i++) grown[i] = children[i];

			// With two children and index 1, grown holds children[0], then the node, then
			// children[1] in slot 2.
			grown[index] = node;

			for(int i = index + 1; i < grown.length; i++) {
				grown[i] = children[i - 1];
			}

			children = grown;
		}
	}
}
