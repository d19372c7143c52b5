/*
 * Application subclass that enables multidex, with no behaviour of its own.
 */
package com.milato.rajabedug;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {
}
