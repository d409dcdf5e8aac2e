/*
 * Immutable triple of a value, a time and its TimeUnit, compared and hashed on all three parts so
 * equal triples match as keys in maps and sets.
 */
package app.schedule;

import java.util.concurrent.TimeUnit;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Holds a value together with a time and its unit.
 *
 */
public final class Timed<T> {
    public final T value;
    public final long time;
    public final TimeUnit unit;


    /**
     * Only unit is checked: a null unit throws a NullPointerException with the message "unit is
     * null", while a null value is stored.
     */
    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        unit = ObjectHelper.requireNonNull(unit,"unit is null");
        this.unit = unit;
    }

    public long getTime() {
        return time;
    }

    public T getValue() {
        return value;
    }

    @Override public boolean equals(Object o) {
        if (o instanceof Timed) {
            Timed<?> other = (Timed<?>) o;
            // ObjectHelper.equals treats two nulls as equal, so two Timed(null, 5, SECONDS)
            // objects are equal.
            return ObjectHelper.equals(value,other.value)
                    && time == other.time
                    && ObjectHelper.equals(unit,other.unit);
        }
        return false;
    }

    @Override public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        // Folds the long time into the int hash by XOR with itself shifted right 31 bits and then
        // truncating; time 1 gives 1.
        result = 31 * result + (int) (time ^ (time >>> 31));
        result = 31 * result + unit.hashCode();
        return result;
    }

    @Override public String toString() {
        return "Timed["
                + "time=" + time
                + ", unit=" + unit
                + ", value=" + value + "]";
    }
}
