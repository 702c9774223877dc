/*
 * Carries one counter's id, name, change flag, last value text, new reading and null flag through
 * an Android Parcel. The parcel constructor and writeToParcel must handle the fields in the same
 * order, or every later field is read from the wrong bytes. The nullable Float is preceded by a
 * presence byte so that null survives the round trip.
 */
package ru.valroto.android.data.counters;

import android.os.Parcel;
import android.os.Parcelable;

public class CounterParcelable implements Parcelable {

    public String id;
    public String name;
    public boolean isChanged;
    public String valueLastStr;
    public Float valueLastNew;
    public boolean isNullNow;

    /**
     * Public construction always starts isNullNow as false; only the parcel constructor can
     * restore it as true.
     */
    public CounterParcelable(String id, String name, boolean isChanged,
                             String valueLastStr, Float valueLastNew) {
        this.id = id;
        this.name = name;
        this.isChanged = isChanged;
        this.valueLastStr = valueLastStr;
        this.valueLastNew = valueLastNew;
        this.isNullNow = false;
    }

    protected CounterParcelable(Parcel in) {
        id = in.readString();
        name = in.readString();
        isChanged = in.readByte() != 0;
        valueLastStr = in.readString();
        // A zero marker means the writer had null, so no float follows; any other byte means a
        // float comes next.
        valueLastNew = in.readByte() == 0 ? null : in.readFloat();
        isNullNow = in.readByte() != 0;
    }

    public static final Creator<CounterParcelable> CREATOR = new Creator<CounterParcelable>() {
        @Override
        public CounterParcelable createFromParcel(Parcel in) {
            return new CounterParcelable(in);
        }

        @Override
        public CounterParcelable[] newArray(int size) {
            return new CounterParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (isChanged ? 1 : 0));
        dest.writeString(valueLastStr);
        // Example: null writes only byte 0, while 2.5 writes byte 1 and then 2.5f, which matches
        // the read in the parcel constructor.
        if (valueLastNew == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(valueLastNew);
        }
        dest.writeByte((byte) (isNullNow ? 1 : 0));
    }
}
