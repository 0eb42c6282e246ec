/*
 * Tags a list row with an integer view type and an optional position; the single-argument
 * constructor leaves positionInList at 0, the int default.
 */
package ir.bradeza.chaargoosh.model;

public class ListItem extends BaseModel {
    private int type;
    private int positionInList;

    public ListItem(int type) {
        this.type = type;
    }

    public ListItem(int type, int positionInList) {
        this.type = type;
        this.positionInList = positionInList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }
}
