/*
 * Holds the global theme state that other components read when they are built: imagelocation picks
 * the image folder and classic switches colours. install sets the system look and feel, chooses
 * the theme through getMode and puts tooltip, progress bar and radio button defaults into
 * UIManager, so it has to run before any themed panel is created. getMode and saveMode read and
 * rewrite the GUIMode element of Config.xml in the working directory, and getMode creates that
 * file when it is missing.
 */
package qpc.ui.components;

import java.awt.Color;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import qpc.json.QPCOEMUtilities;
import qpc.process.QPCDLLIntegrator;
import qpc.process.QPCFont;
import qpc.process.QPCUtilities;

 /**
 * This is class for OEM specific features or look and feel
 * 
 *
 */  

public class QPCLookAndFeel 
{
	/**
	 * If true, shows classic look and feel,otherwise new look
	 */
	public static boolean classic=false;
	/**
	 * Path location for images
	 */
	public static String imagelocation="/qpc/theme1/";
	
	public static QPCUtilities qpc_2=new QPCUtilities();
	/**
	 * Constructor
	 */
	public QPCLookAndFeel() 
	{
		initComponents();
	}
	public  void initComponents() 
	{
		
	}
	
	/**
	 * Sets custom look and feel based on OEM settings
	 */
	public static void install()
	{
		// The font and borders are built once and placed in UIManager below; only components
		// created after install pick up these defaults.
		QPCFont				font		=	new QPCFont();
		Border 				blankBorder	=	BorderFactory.createEmptyBorder();
		Border				lineBorder	=	BorderFactory.createLineBorder(new Color(0,0,0));
		
		try 
		{
			// If the platform look and feel cannot be loaded, the current one stays in place and
			// the failure is ignored.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {}
		QPCDLLIntegrator dll = new QPCDLLIntegrator();
		QPCOEMUtilities utilities = new QPCOEMUtilities(dll.getOEMInfo());
		// theme1 sets both the theme1 image folder and classic. Any other mode switches to the
		// theme2 folder and leaves classic unchanged, which is false unless it was set earlier.
		if(getMode().equalsIgnoreCase(QPCOEMUtilities.theme1))
		{
			QPCLookAndFeel.imagelocation	=	"/qpc/theme1/";
			QPCLookAndFeel.classic	=	true;
		}
		else
			imagelocation			=	"/qpc/theme2/";
		// Colours for the progress bar, tooltips and radio buttons, applied to components created
		// after this call.
		UIManager.put("ProgressBar.foreground", new Color(20,159,18));
		UIManager.put("ProgressBar.background", new Color(101,101,101));
		UIManager.put("ToolTip.background",new Color(220,240,248));
		UIManager.put("ToolTip.foreground",new Color(0,0,0));
		UIManager.put("ToolTip.border",lineBorder);
		UIManager.put("ToolTip.font",font.getFontTwelve());
		UIManager.put("RadioButton.border",blankBorder);
		UIManager.put("RadioButton.foreground",new Color(254,254,254));
		UIManager.put("RadioButton.font", font.getFontTwelve());
		
	}
	
	  public static String getMode()
	  {
		    DocumentBuilderFactory factory =DocumentBuilderFactory.newInstance();
		    factory.setValidating(false);
		    File file =new File("Config.xml");
		    // theme1 is the default. It is also what comes back when the file cannot be read, has
		    // no GUIMode element or holds an unknown value, because every exception is swallowed.
		    String mode = QPCOEMUtilities.theme1;
		    try
		    {
		      if (file.exists())
		      {
		        // Config.xml has no DOCTYPE; refusing one keeps external entities out
		        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		        DocumentBuilder builder = factory.newDocumentBuilder();
		        Document document = builder.parse(new File("Config.xml"));
		        Element root = document.getDocumentElement();
		        // Only the first GUIMode element is read, and its first child must be a text node;
		        // otherwise the cast or a null access throws and theme1 is kept.
		        NodeList list = root.getElementsByTagName("GUIMode");
		        Node guiMode = list.item(0);
		        Text text = (Text)guiMode.getFirstChild();
		        // Compared case-insensitively; a value that matches neither constant keeps the
		        // theme1 default.
		        if (text.getData().equalsIgnoreCase(QPCOEMUtilities.theme2)){
		           mode = QPCOEMUtilities.theme2;
		        }else if (text.getData().equalsIgnoreCase(QPCOEMUtilities.theme1)){
		            mode = QPCOEMUtilities.theme1;
		          }
		      }
		      else
		      {
		        try
		        {
		          // When the file is missing, a new Config.xml is written with a Config root
		          // holding one GUIMode child set to theme1, and theme1 is returned.
		          DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		          Document document = builder.newDocument();
		          Element config = document.createElement("Config");
		          document.appendChild(config);

		          Element gui = document.createElement("GUIMode");
		          gui.appendChild(document.createTextNode(QPCOEMUtilities.theme1));
		          config.appendChild(gui);
		          TransformerFactory transformerFactory = TransformerFactory.newInstance();
		          Transformer transformer = transformerFactory.newTransformer();
		          DOMSource source = new DOMSource(document);

		          StreamResult result = new StreamResult(file);
		          transformer.transform(source, result);
		        }
		        catch (ParserConfigurationException e)
		        {
		          e.printStackTrace();
		        }
		        catch (TransformerException ex)
		        {
		          ex.printStackTrace();
		        }
		      }
		    }
		    catch (Exception e) {}
		    return mode;
		  }

	public static void saveMode(String mode)
	  {
	    DocumentBuilderFactory factory =DocumentBuilderFactory.newInstance();
	    factory.setValidating(false);
	    File file =new File("Config.xml");
	    try
	    {
	      // Only an existing Config.xml is updated: the text of its first GUIMode element is
	      // replaced and the whole document is written back. With no file nothing is saved, and
	      // any failure is ignored.
	      if (file.exists())
	      {
	        // Config.xml has no DOCTYPE; refusing one keeps external entities out
	        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        Document document = builder.parse(new File("Config.xml"));
	        Element root = document.getDocumentElement();
	        NodeList list = root.getElementsByTagName("GUIMode");
	        Node guiMode = list.item(0);
	        Text text = (Text)guiMode.getFirstChild();
	        // mode is stored as given, so getMode uses it next time only if it matches theme1 or
	        // theme2, ignoring case.
	        text.setData(mode);

	        TransformerFactory transformerFactory = TransformerFactory.newInstance();
	        Transformer transformer = transformerFactory.newTransformer();
	        DOMSource source = new DOMSource(document);

	        StreamResult result = new StreamResult(file);
	        transformer.transform(source, result);
	      }
	    }
	    catch (Exception e) {}
	  }
}
