package app.model;

/** Contact info; as a wallet package (iab reply) name is the SKU. */
public final class ContactInfo {
    /**
     * Plain holder; all strings start null.
     */
    public String name;
    public String phone;
    public String email;
    public String address;
    public String photo;
    public boolean selected;
    public String title;
    public String price;
    public String originalPrice;
    public String priceLabel;
    public boolean enabled;
}
