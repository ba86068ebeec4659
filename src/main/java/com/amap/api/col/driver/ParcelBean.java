/*
 * Parcels beans by reflection, so a subclass only declares fields and a CREATOR from creator.
 * fields collects the class chain from the concrete class up to, but not including, ParcelBean,
 * with superclass fields first. It keeps fields that are not static, transient or synthetic.
 * writeToParcel and readFrom walk the same list, so the writer and the reader must be the same
 * class.
 */
package com.amap.api.col.driver;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the package's parcelable beans: writes every non-static, non-transient field with
 * Parcel.writeValue, superclass fields first, and reads them back in the same order.
 */
abstract class ParcelBean implements Parcelable {

	private List<Field> fields() {
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = getClass(); c != ParcelBean.class; c = c.getSuperclass()) {
			// Prepending puts the topmost class below ParcelBean first, which gives superclass
			// fields their leading position.
			chain.add(0, c);
		}
		List<Field> out = new ArrayList<Field>();
		for (Class<?> c : chain) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
					// setAccessible lets private fields, such as those of ErrorResult, be read and
					// set.
					f.setAccessible(true);
					out.add(f);
				}
			}
		}
		return out;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			for (Field f : fields()) {
				dest.writeValue(f.get(this));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	void readFrom(Parcel in) {
		try {
			for (Field f : fields()) {
				// readValue needs a class loader for parcelable values such as LatLng; the bean's
				// own loader is used.
				Object v = in.readValue(getClass().getClassLoader());
				// A null read into a primitive field is skipped, because Field.set with null on a
				// primitive throws; the field keeps its default.
				if (v != null || !f.getType().isPrimitive()) {
					f.set(this, v);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creator for a bean with a no-argument constructor. */
	static <T extends ParcelBean> Creator<T> creator(final Class<T> type) {
		return new Creator<T>() {
			@Override
			public T createFromParcel(Parcel in) {
				try {
					java.lang.reflect.Constructor<T> c = type.getDeclaredConstructor();
					// setAccessible permits private no-argument constructors such as
					// ErrorResult's; a type without one fails here with IllegalStateException.
					c.setAccessible(true);
					T t = c.newInstance();
					t.readFrom(in);
					return t;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public T[] newArray(int size) {
				// Array.newInstance creates an array of the real bean type, so the unchecked cast
				// holds.
				return (T[]) java.lang.reflect.Array.newInstance(type, size);
			}
		};
	}
}
