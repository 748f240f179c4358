package com.zalnoren.utilities;

import java.util.ArrayList;

/**
 * The list type that every parser returns and every list screen fills.
 */
public class ListArray<T> extends ArrayList<T> {
}
