package com.quarario.plumbermanager.model.post.sign;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Phone and md5 password for login and password setting; code carries the SMS code from the
 * verify step to the password step. All three fields travel through the Parcel.
 */
public class LoginData implements Parcelable {
    private String phone;
    private String password;
    private String code;

    public LoginData(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public LoginData(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    /**
     * Must read in exactly the order writeToParcel writes, or the values land in the wrong fields.
     */
    protected LoginData(Parcel in) {
        phone = in.readString();
        password = in.readString();
        code = in.readString();
    }

    public static final Creator<LoginData> CREATOR = new Creator<LoginData>() {
        @Override
        public LoginData createFromParcel(Parcel in) {
            return new LoginData(in);
        }

        @Override
        public LoginData[] newArray(int size) {
            return new LoginData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(password);
        dest.writeString(code);
    }

    public String getPhone() {
        return phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
