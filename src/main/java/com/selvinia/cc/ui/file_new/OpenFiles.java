package com.selvinia.cc.ui.file_new;

/**
 * The file opening helpers of com.selvinia.cc.util.OpenFiles, under the name this package's
 * screens use.
 */
public class OpenFiles extends com.selvinia.cc.util.OpenFiles {
}
