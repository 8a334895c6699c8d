// Stand-in for Minecraft's DefaultedList: a list filled with a default value, or a growing one.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> list;

    class_2371(List<E> list) {
        this.list = list;
    }

    static <E> class_2371<E> of() {
        return new class_2371<>(new ArrayList<>());
    }

    static <E> class_2371<E> ofSize(int size, E defaultValue) {
        // This list can grow; Minecraft's fixed-size one throws on add.
        return new class_2371<>(new ArrayList<>(java.util.Collections.nCopies(size, defaultValue)));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E element) {
        // Null is accepted; Minecraft rejects it.
        return list.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        list.add(index, element);
    }

    @Override
    public int size() {
        return list.size();
    }
}
