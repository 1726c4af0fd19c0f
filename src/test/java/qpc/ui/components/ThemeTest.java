/*
 * Builds every screen under each theme and checks that applying Settings saves the other theme for
 * the next start. It also checks the disclaimer panel's texts and the custom cache size
 * validation. Config.xml is deleted after each test, so each test starts with none.
 */
package qpc.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Test;

import qpc.Components;
import qpc.json.QPCOEMUtilities;
import qpc.ui.screens.QPCAnalyzerScreen;
import qpc.ui.screens.QPCPresenterScreen;

/** Runs in target/, where the program keeps its Config.xml */
public class ThemeTest {

    private static final File CONFIG = new File("Config.xml");

    @After
    public void removeConfig() {
        CONFIG.delete();
    }

    private static void buildScreens() {
        new QPCAnalyzerScreen();
        new QPCPresenterScreen();
        // Constructing each screen is the check: any exception raised while building a screen in
        // the current theme fails the test.
        new QPCDisclaimerPanel(true, null, null);
        new Settings();
        new QPCLeftPanel();
        new QPCToolTipPanel();
        new QPCStepsPanel();
    }

    @Test
    public void theScreensBuildInEachThemeAndApplyKeepsTheChoiceForTheNextStart() {
        // With no Config.xml, install falls back to the classic theme and its image folder.
        CONFIG.delete();
        QPCLookAndFeel.install();
        assertTrue(QPCLookAndFeel.classic);
        assertEquals("/qpc/theme1/", QPCLookAndFeel.imagelocation);
        assertEquals(QPCOEMUtilities.theme1, QPCLookAndFeel.getMode());
        buildScreens();

        Settings settings = new Settings();
        // The theme box preselects the theme not in use, so clicking the button saves that theme.
        JComboBox<?> themes = Components.find(settings, JComboBox.class).get(0);
        assertEquals(QPCOEMUtilities.theme2, themes.getSelectedItem());
        settings.getButton().doClick();
        QPCLookAndFeel.classic = false; // as at the next start
        QPCLookAndFeel.install();
        assertFalse(QPCLookAndFeel.classic);
        assertEquals("/qpc/theme2/", QPCLookAndFeel.imagelocation);
        buildScreens();

        settings = new Settings();
        themes = Components.find(settings, JComboBox.class).get(0);
        assertEquals(QPCOEMUtilities.theme1, themes.getSelectedItem());
        settings.getButton().doClick();
        // getMode reads back theme1 right after the apply, before any new install.
        assertEquals(QPCOEMUtilities.theme1, QPCLookAndFeel.getMode());
    }

    @Test
    public void theDisclaimerShowsTitleVersionCopyrightAndText() {
        QPCLookAndFeel.install();
        QPCDisclaimerPanel about = new QPCDisclaimerPanel(false, null, null);
        List<String> labels = new ArrayList<>();
        for (JLabel label : Components.find(about, JLabel.class))
            labels.add(label.getText());
        assertTrue(labels.toString(), labels.contains("Nytro Predictor Version 1.0.0"));
        assertTrue(labels.toString(), labels.contains("Copyright (c) Acme Corporation. All rights reserved."));
        assertTrue(Components.find(about, JTextPane.class).get(0).getText().contains("Disclaimer"));
    }

    @Test
    public void theCustomCacheSizeMustBeAWholeNumber() {
        Settings settings = new Settings();
        // After the action, the first text field is the custom cache size. validateValues rejects
        // 1.5 and accepts the whole number 2.
        settings.getActionMap().get("ADD ALL").actionPerformed(null); // Ctrl+Shift+S
        JTextField size = Components.find(settings, JTextField.class).get(0);
        size.setText("1.5");
        assertFalse(settings.validateValues());
        size.setText("2");
        assertTrue(settings.validateValues());
        settings.setVisible(false);
        assertFalse(settings.isVisible());
    }
}
