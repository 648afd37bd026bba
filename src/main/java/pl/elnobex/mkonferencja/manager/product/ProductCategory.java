package pl.elnobex.mkonferencja.manager.product;

public final class ProductCategory {
    public int id;
    public String name;
    public int position;
    public String photo;
    public int needsAddress;

    public String label;
    /** The server's row state ("d" = deleted); not stored. */
    public String status;
}
