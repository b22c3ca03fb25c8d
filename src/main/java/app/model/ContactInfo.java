package app.model;

/** Contact info. */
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
}
