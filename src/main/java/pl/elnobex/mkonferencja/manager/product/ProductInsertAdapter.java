package pl.elnobex.mkonferencja.manager.product;

import f3.e_2;
import f3.l_2;
import j3.f_2;

public final class ProductInsertAdapter extends e_2
{
    public ProductInsertAdapter(l_2 database)
    {
        super(database);
    }

    @Override
    public final String b()
    {
        return "INSERT OR REPLACE INTO `Product` (`id`,`categoryId`,`name`,`description`,`position`,`photo`,`video`,`currency`,`attributes`,`price`,`start`,`end`,`canRegister`,`amountLimit`,`usedCounter`,`registered`,`attrId`,`auctionable`,`auctionStartsAt`,`auctionEndsAt`,`auctionStartingPrice`,`auctionStep`,`auctionFinished`,`auctionCurrentBid`,`bid`,`bidValue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void c(f_2 statement, Object obj)
    {
        Product product = (Product)obj;
        statement.v(1, product.id);
        statement.v(2, product.categoryId);
        if (product.name == null) {
            statement.W(3);
        } else {
            statement.C(product.name, 3);
        }
        if (product.description == null) {
            statement.W(4);
        } else {
            statement.C(product.description, 4);
        }
        statement.v(5, product.position);
        if (product.photo == null) {
            statement.W(6);
        } else {
            statement.C(product.photo, 6);
        }
        if (product.video == null) {
            statement.W(7);
        } else {
            statement.C(product.video, 7);
        }
        if (product.currency == null) {
            statement.W(8);
        } else {
            statement.C(product.currency, 8);
        }
        if (product.attributes == null) {
            statement.W(9);
        } else {
            statement.C(product.attributes, 9);
        }
        statement.R(product.price, 10);
        statement.v(11, product.start);
        statement.v(12, product.end);
        // booleans are stored as 0 or 1
        statement.v(13, product.canRegister ? 1L : 0L);
        statement.v(14, product.amountLimit);
        statement.v(15, product.usedCounter);
        statement.v(16, product.registered);
        statement.v(17, product.attrId);
        statement.v(18, product.auctionable ? 1L : 0L);
        statement.v(19, product.auctionStartsAt);
        statement.v(20, product.auctionEndsAt);
        statement.R(product.auctionStartingPrice, 21);
        statement.R(product.auctionStep, 22);
        statement.v(23, product.auctionFinished ? 1L : 0L);
        statement.R(product.auctionCurrentBid, 24);
        statement.v(25, product.bid);
        statement.R(product.bidValue, 26);
    }
}
