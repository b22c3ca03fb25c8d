package app.prefs;

import app.api.AppUtils;
import app.model.AvatarUrl;

import com.evnoza.garvalia.config.AppLoader;

//this class keeps some of the active user settings and stores them on the disc
public final class UserProfile {
    public String locale;
    public double lowValue, highValue;
    public int gift, renewal, level, sex;
    public double giftMax, renewalMax, currencyValue ;
    public String jwt, family, name, currencyName;
    public String plan, operator;
    public String cdn;
    public String nickname;
    public boolean affiliate;
    public boolean verified;
    public AvatarUrl avatar;
    public String address;
    public int iabTime;

    public final String getAddress() {
        if (isAddressEmpty())
            return AppUtils.getString2(2131820673);
        else
            return address;
    }
    public final String getFullName() {
        return this.name + " " + this.family;
    }
    public final String getNickname() {
        if (isNicknameEmpty())
            return AppUtils.getString2(2131820673);
        else
            return nickname;
    }
    public final boolean isEligible() {
        if (isIabExpired())
            return false;
        return this.verified;
    }
    public final boolean isAddressEmpty() {
        return (this.address == null || this.address.equals("") || this.address.equals("null"));
    }
    public final boolean isIabExpired() {
        return (this.iabTime == -1) || (AppLoader.getSettings().getLong("InstallTime", 0) > (System.currentTimeMillis() - this.iabTime * 3600 * 1000L));
    }
    public final boolean hasPlan() {
        return !(plan.equals("none") && operator.equals("=="));
    }
    public final boolean isNicknameEmpty() {
        return (this.nickname == null || this.nickname.equals("") || this.nickname.equals("null"));
    }
    public final boolean isComplete() {
        return (hasPlan() &&
                this.name.length() > 0 && this.family.length() > 0);
    }
    public final void setAffiliate(boolean limit) {
        AppLoader.getSettings().putBoolean("ProfileAff", limit);
        this.affiliate = limit;
    }
    public final void setAvatar(AvatarUrl url) {
        AppLoader.getSettings().putInt(url.id, "ProfileAvatar");
        this.avatar = url;
    }
    public final void setCdn(String cdn) {
        if (cdn != null) {
            AppLoader.getSettings().putString2("ServerCdn", cdn);
            this.cdn = cdn;
            this.avatar = new AvatarUrl(AppLoader.getSettings().getInt(0, "ProfileAvatar"), cdn);
        }
    }
    public final void setCurrencyName(String currencyName) {
        AppLoader.getSettings().putString2("ProfileCurrencyName", currencyName);
        this.currencyName = currencyName;
    }
    public final void setCurrencyValue(double currencyValue) {
        AppLoader.getSettings().putDouble("ProfileCurrencyValue", currencyValue);
        this.currencyValue = currencyValue;
    }
    public final void setFamily(String family) {
        if (family != null) {
            AppLoader.getSettings().putString2("ProfileFamily", family);
            this.family = family;
        }
    }
    public final void setGift(int gift) {
        AppLoader.getSettings().putInt(gift, "ProfileGift");
        this.gift = gift;
    }
    public final void setGiftMax(double giftMax) {
        AppLoader.getSettings().putDouble("ProfileGiftMax", giftMax);
        this.giftMax = giftMax;
    }
    public final void setIabTime(int time) {
        AppLoader.getSettings().putInt(time, "ProfileIab");
        this.iabTime = time;
    }
    public final void setName(String name) {
        if (name != null) {
            AppLoader.getSettings().putString2("ProfileName", name);
            this.name = name;
        }
    }
    public final void setRenewal(int renewal) {
        AppLoader.getSettings().putInt(renewal, "ProfileRenewal");
        this.renewal = renewal;
    }
    public final void setRenewalMax(double renewalMax) {
        AppLoader.getSettings().putDouble("ProfileRenewalMax", renewalMax);
        this.renewalMax = renewalMax;
    }
    public final void setSex(int mode) {
        AppLoader.getSettings().putInt(mode, "ProfileSex");
        if (mode == 1)
            this.sex = 1;
        else
            this.sex = 2;
    }
}
