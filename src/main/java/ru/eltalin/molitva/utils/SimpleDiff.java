/*
 * Lets an item decide whether two values are the same entity and whether their contents match.
 */
package ru.eltalin.molitva.utils;

public interface SimpleDiff<DATA> {
    boolean checkAreItemsTheSame(DATA first, DATA second);
    boolean checkAreContentsTheSame(DATA first, DATA second);
}
