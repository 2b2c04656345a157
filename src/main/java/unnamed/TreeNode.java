package unnamed;

public abstract class TreeNode {
	protected TreeNode[] children;
	protected int depth = -99;
	public int startLine = -99, endLine = -99;
	public int parentIndex = -99;
	protected String name = "", key = "";
	public boolean sortEnabled = true, expanded = false;
	public String tooltip;
	public boolean visible = true;
	public String label = null, comment = null;
	public int width = 0, height = 0;

	public abstract int computeDepth();

	public final TreeNode[] getChildren() {
		return children;
	}

	public final void setChildren(final TreeNode[] children) {
		this.children = children;
	}

	public final int getDepth() {
		return depth;
	}

	public final void setIcon(final int d) {
		depth = d;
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

	public final void removeChildByKey(final String key) {
		if(children == null || children.length == 0) return;

		int index = -1;
		TreeNode child;
		for(int i = 0; i < children.length; i++) {
			if((child = children[i]).key.equals(key)) {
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

	public final void removeChild(final TreeNode node) {
		if(children == null || children.length == 0) return;

		int index = -1;
		for(int i = 0; i < children.length; i++) {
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

			if(sortEnabled) {
				// insert before the first child the new node does not sort after
				TreeNode child;
				for(int i = 0; i < children.length; i++) {
					if(Fonts.sortsAfter(node.name, (child = children[i]).name) == false) {
						index = i;
						break;
					}
				}

				if(index == -1) index = children.length;
			}
			else {
				index = children.length;
			}

			final TreeNode[] nn = new TreeNode[children.length + 1];

			for(int i = 0; i < index; i++) nn[i] = children[i];

			nn[index] = node;

			for(int i = index + 1; i < nn.length; i++) {
				nn[i] = children[i - 1];
			}

			children = nn;
		}
	}
}
