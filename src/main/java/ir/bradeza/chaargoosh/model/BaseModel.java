package ir.bradeza.chaargoosh.model;

/**
 * Superclass of the models: a model equals any other model with the same id, whatever its class.
 */
public class BaseModel {
    private int id;

    public BaseModel() {
    }

    public BaseModel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseModel && ((BaseModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
