/*
 * Empty subclass of the androidx FileProvider; every behaviour comes from that base class.
 */
package com.valmetor.gbpassenger.update.yiqi;

import androidx.core.content.FileProvider;

public class MyUpdateProvider extends FileProvider {

}
