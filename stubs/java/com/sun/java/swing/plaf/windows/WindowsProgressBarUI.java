/*
 * Stand-in for the Windows look and feel's progress bar UI, which only Windows JDKs hold.
 * QPCSimpleModeChartPanel sets it and then replaces it with a BasicProgressBarUI: a plain subclass is enough.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicProgressBarUI;

public class WindowsProgressBarUI extends BasicProgressBarUI {
}
