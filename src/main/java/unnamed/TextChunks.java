package unnamed;

/**
 * The rows of a ScrollMenu and the sub-items of each row, kept in the order given.
 */
public final class TextChunks {

    public String[] names;

    private StringList[] chunks;

    public TextChunks() {
    }

    /**
     * Every row gets a slot for sub-items, so withSubLists changes nothing; the rows are not
     * sorted, as the callers attach sub-items by position.
     */
    public final void setNames(String[] names, boolean withSubLists) {
        this.names = names;
        this.chunks = new StringList[names.length];
    }

    public final void setChunk(String[] items, int index) {
        this.chunks[index] = new StringList(this);
        this.chunks[index].setItems(items);
    }

    public final String[] getChunk(int index) {
        return this.chunks[index].getItems();
    }

    public final int getChunkSize(int index) {
        return hasChunk(index) ? this.chunks[index].size() : 0;
    }

    /** The pixel width of the widest sub-item. */
    public final int getChunkWidth(int index) {
        return this.chunks[index].maxWidth();
    }

    public final boolean hasChunk(int index) {
        return this.chunks[index] != null;
    }
}
