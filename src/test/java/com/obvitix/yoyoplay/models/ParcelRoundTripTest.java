/*
 * Checks that five Parcelable models come back from a Parcel with every instance field intact.
 * filled gets a blank object by reading one from an empty parcel, then sets each non-static
 * declared field by reflection to a value from value(), which draws on a shared counter so no two
 * fields get the same value. roundTrip writes the filled object, reads it back through the same
 * creator and hands both to assertFieldsEqual. That method walks nested Parcelables and lists and
 * names the dotted path of the first field that differs, such as "Poster.user.username".
 */
package com.obvitix.yoyoplay.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every field gets its own value, so a read out of step with its write shows up as a mismatch. */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    /**
     * Raised once for every value made, even when the field's type gets null, and never reset
     * between models, since values only need to differ from one another.
     */
    private int counter;

    /**
     * With a null source nothing is written, so the creator reads from an empty parcel; filled
     * relies on this to get its blank object. Rewinding to position 0 after the write makes the
     * read start at the first written byte.
     */
    private static <T> T read(Parcelable.Creator<T> creator, Parcelable source) {
        Parcel parcel = Parcel.obtain();
        if (source != null) source.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    /**
     * depth only limits User fields: a User made at depth 2 holds one at depth 1, whose own User
     * field is left null.
     */
    private <T extends Parcelable> T filled(Parcelable.Creator<T> creator, int depth) throws Exception {
        T object = read(creator, null);
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            field.set(object, value(field, depth));
        }
        return object;
    }

    private Object value(Field field, int depth) throws Exception {
        Class<?> type = field.getType();
        // The number is taken before the type is checked, so every field uses up one number.
        int n = ++counter;
        if (type == String.class) return field.getName() + n;
        // Cycles through all three boxed states: n = 3 gives null, n = 4 gives true (4 % 3 == 1),
        // n = 5 gives false.
        if (type == Boolean.class) return n % 3 == 0 ? null : n % 3 == 1;
        if (type == long.class) return 1000L + n;
        if (type == int.class) return 100 + n;
        if (type == float.class) return n + 0.5f;
        if (type == User.class) return depth > 0 ? filled(User.CREATOR, depth - 1) : null;
        // Poster and Comments pass depth - 1 without a check, so depth can go below zero and only
        // stops User fields.
        if (type == Poster.class) return filled(Poster.CREATOR, depth - 1);
        if (type == Comments.class) return filled(Comments.CREATOR, depth - 1);
        if (List.class.isAssignableFrom(type)) {
            // The element type comes from the field's declared generic signature, so a list field
            // must be declared with a type argument.
            Object element = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            if (element == User.class) {
                return new ArrayList<>(Arrays.asList(filled(User.CREATOR, 0), filled(User.CREATOR, 0)));
            }
            // Any list that does not hold User gets two tagged strings, for example ["a12", "b12"]
            // when n is 12.
            return new ArrayList<>(Arrays.asList("a" + n, "b" + n));
        }
        return null;
    }

    private static void assertFieldsEqual(Object expected, Object actual, String path) throws Exception {
        // Parcelables are compared field by field, so the check does not rely on the models'
        // equals methods.
        if (expected instanceof Parcelable) {
            for (Field field : expected.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                assertFieldsEqual(field.get(expected), field.get(actual), path + "." + field.getName());
            }
        } else if (expected instanceof List && actual instanceof List) {
            // Sizes are checked first, so the index loop never reads past the end of the shorter
            // list.
            assertEquals(path, ((List<?>) expected).size(), ((List<?>) actual).size());
            for (int i = 0; i < ((List<?>) expected).size(); i++) {
                assertFieldsEqual(((List<?>) expected).get(i), ((List<?>) actual).get(i), path + "[" + i + "]");
            }
        } else {
            // Nulls, strings and boxed primitives end here, with the path as the failure message.
            assertEquals(path, expected, actual);
        }
    }

    private <T extends Parcelable> void roundTrip(Parcelable.Creator<T> creator) throws Exception {
        T original = filled(creator, 2);
        assertFieldsEqual(original, read(creator, original), original.getClass().getSimpleName());
    }

    /**
     * The models run one after another on the same counter.
     */
    @Test
    public void modelsComeBackFromAParcelFieldForField() throws Exception {
        roundTrip(User.CREATOR);
        roundTrip(Poster.CREATOR);
        roundTrip(Comments.CREATOR);
        roundTrip(Notifications.CREATOR);
        roundTrip(UserAccountSettings.CREATOR);
    }
}
