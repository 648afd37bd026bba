package pl.elnobex.mkonferencja.manager.product;

import app.network.h_2;

public final class ProductUpdateRunnable implements Runnable
{
    public final h_2 callback;
    public final String first;
    public final String fifth;
    public final String fourth;
    public final int number;
    public final ProductManager.Updater owner;
    public final String second;
    public final String third;

    public ProductUpdateRunnable(ProductManager.Updater updater, int number, String first, String second, String third, String fourth, String fifth, h_2 callback)
    {
        this.owner = updater;
        this.number = number;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        int number = this.number;
        String first = this.first;
        String second = this.second;
        String third = this.third;
        String fourth = this.fourth;
        String fifth = this.fifth;
        h_2 callback = this.callback;
        ProductManager productManager = owner.manager;
        productManager.update(number, first, second, third, fourth, fifth, callback);
    }
}
