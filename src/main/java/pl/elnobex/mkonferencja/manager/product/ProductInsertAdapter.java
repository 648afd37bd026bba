/*
 * Supplies the INSERT OR REPLACE statement, and the binding for each object, that
 * ProductDaoImpl.insert runs for every product in a batch. A product whose id conflicts with a
 * stored row replaces that row completely. The column set matches what the read methods in
 * ProductDaoImpl expect.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


public final class ProductInsertAdapter extends EntityInsertionAdapter<Product>
{
    public ProductInsertAdapter(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // The 26 columns and 26 placeholders must stay in the order of the slot numbers used in
        // bind, from id at 1 to bidValue at 26. A column added here needs a placeholder, a bind
        // call, and a read in ProductDaoImpl.
        return "INSERT OR REPLACE INTO `Product` (`id`,`categoryId`,`name`,`description`,`position`,`photo`,`video`,`currency`,`attributes`,`price`,`start`,`end`,`canRegister`,`amountLimit`,`usedCounter`,`registered`,`attrId`,`auctionable`,`auctionStartsAt`,`auctionEndsAt`,`auctionStartingPrice`,`auctionStep`,`auctionFinished`,`auctionCurrentBid`,`bid`,`bidValue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Product obj)
    {
        Product product = (Product)obj;
        statement.bindLong(1, product.id);
        statement.bindLong(2, product.categoryId);
        // Each of the six text fields is bound as SQL NULL when null because bindString rejects
        // null. The read methods turn such a column back into a null field.
        if (product.name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, product.name);
        }
        if (product.description == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, product.description);
        }
        statement.bindLong(5, product.position);
        if (product.photo == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, product.photo);
        }
        if (product.video == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, product.video);
        }
        if (product.currency == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, product.currency);
        }
        if (product.attributes == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, product.attributes);
        }
        // The float price widens exactly to double. ProductDaoImpl reads it back with getFloat and
        // gets the same value.
        statement.bindDouble(10, product.price);
        statement.bindLong(11, product.start);
        statement.bindLong(12, product.end);
        // booleans are stored as 0 or 1
        statement.bindLong(13, product.canRegister ? 1L : 0L);
        statement.bindLong(14, product.amountLimit);
        statement.bindLong(15, product.usedCounter);
        // registered is bound as the raw int, not as 0 or 1, and countRegistered counts only rows
        // holding exactly 1.
        statement.bindLong(16, product.registered);
        statement.bindLong(17, product.attrId);
        statement.bindLong(18, product.auctionable ? 1L : 0L);
        statement.bindLong(19, product.auctionStartsAt);
        statement.bindLong(20, product.auctionEndsAt);
        statement.bindDouble(21, product.auctionStartingPrice);
        statement.bindDouble(22, product.auctionStep);
        statement.bindLong(23, product.auctionFinished ? 1L : 0L);
        // The auction amounts and bidValue are already doubles and go in unchanged.
        statement.bindDouble(24, product.auctionCurrentBid);
        statement.bindLong(25, product.bid);
        statement.bindDouble(26, product.bidValue);
    }
}
