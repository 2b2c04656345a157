package unnamed;

/** An entry of the game store: a category or a game, with the id that asks for it. */
public class CategoryEntry {
    private String name;
    private long id;

    public final void setName(String name) {
        this.name = name;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final long getId() {
        return id;
    }
}
