/*
 * Holds the application's shared static state (constants, the undo manager, alignment options, the
 * status log window, colour tables, lists of editors) and the helpers around the project's
 * reference. The main flow reads a sequence file chosen by extension and turns it into a new
 * reference folder of tree nodes. It then swaps that folder into the project tree as one undoable
 * edit that also adds the file to the embedded files. exportGBRef goes the other way and writes
 * the current reference and its ROIs as GenBank text. Every member is static, so all callers share
 * the same options, tree references and logs.
 */
package MuSIC;

import AppHistory.History;

import BuildDater.BuildDate;

import Dorriza.ChromatForm;

import DraleRa.GraphicTreeNode;

import FileDialogs.FileDialog;

import MiscTools.FileTools;

import ZenvaDex.CloneManagerReader;

import Data.ReferenceLibrary;

import RenreVex.Annotation;
import RenreVex.GenBankFile;
import RenreVex.Header;
import RenreVex.Qualifier;

import NotePad.NotePadWindow;

import MiroLio.FrmPlateViewer;

import Renderers.BasicGradientRenderer;

import BrivaTec.ROI;

import Sequences.DNA;

import RalbeVel.SnapGeneReader;

import StatusBarDialogs.FrmStatusBar;

import StatusWindow.FrmStatus;

import Undo.MuSICUndoManager;

import UndoRedo.Undoable;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import myTools.MyTools;

// <editor-fold defaultstate="collapsed" >
public class Globals {

	//Global variables
	public static final History history = new History();
	public static final ReferenceLibrary refLibrary = new ReferenceLibrary();
	public static final int TEXT_VIEWER = 0;
	public static final int SEQUENCE_VIEWER = 1;
	public static final String CRLF = "\r\n";
	public static final String APPNAME = "MuSIC Alignment Tool";
	public static final String LINK_1 = "http://www.alignment-docs.example/MuSIC/doku.php";
	public static final String LINK_2 = "";
	public static final String COPYRIGHT = "Copyright Alex Sample (C) 2012 - 3012";
	public static final String VERSION = "1.0.0";
	public static FrmHelp helpAlign = null;
	public static FrmHelp helpPlate = null;
	//Debug Mode Switch
	public static final boolean debugMode = false;
	public static String MuSICSaveVersion = "MUSIC_3";
	public static File projectFile;
	public static FrmStatusBar formStatusBar;
	public static final MuSICUndoManager undoManager = new MuSICUndoManager();
	/**
	 * Two separate instances; exportGBRef reads only options, so the circular flag written to the
	 * export header comes from the working options, never from defaultOptions.
	 */
	public static AlignmentOptions defaultOptions = new AlignmentOptions();
	public static AlignmentOptions options = new AlignmentOptions();
	public static ImageIcon icon;
	public static ImageIcon promptIcon;
	public static final int MAXRECENTFILECOUNT = 50;
	public static final int MAXRECENTUSERCOUNT = 10;
	/**
	 * Created when the class loads, so loadGBRef and exportGBRef can log through it without a null
	 * check.
	 */
	public static FrmStatus frmStatus = new FrmStatus();
	public static final String ImagePath = "/images24/";
	public static final String version = "1.0.0";
	public static String buildDate = "2022-01-11";   //build date format is YYYY-MM-DD

	/**
	 * Delegates to BuildDate, so the result does not depend on the buildDate field of this class.
	 */
	public static String getBuild() {
		return BuildDate.getBuild();
	}
	/**
	 * Parent component for the dialogs opened by loadGBRef() and exportGBRef(); it should be
	 * assigned before those run.
	 */
	public static FrmMain mainForm;

	/**
	 * The cast means the node must be a MuSICGraphicTreeNode, or a ClassCastException is thrown;
	 * its tree key is then mapped by the String overload.
	 */
	public static String parentID(MutableTreeNode parent, boolean loadingFromFromFile) {
		MuSICGraphicTreeNode pNode = (MuSICGraphicTreeNode) parent;
		return parentID(pNode.getTreeKey(), loadingFromFromFile);
	}

	/**
	 * Maps the fixed folder keys between their file form (leading underscore) and their in-memory
	 * form, matching case-insensitively; any other key comes back unchanged, and a null key throws
	 * NullPointerException at the first equalsIgnoreCase.
	 */
	public static String parentID(String sParentID, boolean loadingFromFromFile) {
		if (loadingFromFromFile) {
			if (sParentID.equalsIgnoreCase("Clones")) {
				return "_Clones";
			} else if (sParentID.equalsIgnoreCase("EF_Folder") || sParentID.length() == 0) {
				return "_EF_Folder";
			} else if (sParentID.equalsIgnoreCase("Project") || sParentID.length() == 0) {
				return "_Project";
			} else {
				return sParentID;
			}
		} else {
			// The reverse direction strips the underscore: "_clones" gives "Clones" and "" gives
			// "EF_Folder".
			if (sParentID.equalsIgnoreCase("_Clones")) {
				return "Clones";
			} else if (sParentID.equalsIgnoreCase("_EF_Folder") || sParentID.length() == 0) {
				return "EF_Folder";
			} else if (sParentID.equalsIgnoreCase("_Project") || sParentID.length() == 0) {
				return "Project";
			} else {
				return sParentID;
			}
		}
	}

	public static int booleanToInt(boolean input) {
		if (input) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Any non-zero value is true, so 5 becomes true and booleanToInt then turns it into 1, not 5.
	 */
	public static boolean intToBoolean(int input) {
		return input != 0;
	}
	/**
	 * Each row holds the key name, its description and an icon resource path; the last two rows
	 * have an empty icon path.
	 */
	public static final String[][] helpLabels = {{"Delete", "Deletes the base at the current position, shifting the remaining sequence to the left", "/HelpIcons/key_del.png"},
		{"Backspace", "Deletes the base before the current position, shifting the remaining sequence to the left", "/HelpIcons/key_bs.png"},
		{"Shift+Del", "Deletes everything from the cursor to the right.", "/HelpIcons/key_sdel.png"},
		{"Alt+Del", "Deletes everything from the cursor to the left", "/HelpIcons/key_adel.png"},
		{"[", "Collapses gaps left of the cursor in towards the cursor", "/HelpIcons/key_lbracket.png"},
		{"]", "Collapses gaps right of the cursor in towards the cursor", "/HelpIcons/key_rbracket.png"},
		{"Alt (or Shift) + Left Arrow", "Shift current sequence left", "/HelpIcons/key_aleft.png"},
		{"Alt (or Shift) + Right Arrow", "Shift current sequence right", "/HelpIcons/key_aright.png"},
		{"Ctrl (or Command) + Left Arrow", "Go to next mismatch", ""},
		{"Alt (or Command) + Right Arrow", "Go to previous mismatch", ""}};

	//<editor-fold defaultstate="collapsed" desc="FileMaker - File Tag Enumerator">
	public class FileMakerEnums {

		/**
		 * Signature string and integer tags kept as one set; the chromat tags jump to 20 and up,
		 * leaving 15 to 19 unassigned.
		 */
		public static final String TAG_SIGNATURE = "MuSIC";
		public static final int TAG_REF = 1;
		public static final int TAG_ROI = 2;
		public static final int TAG_TRIMSEQL = 3;
		public static final int TAG_TRIMSEQR = 4;
		public static final int TAG_CLONEFOLDER = 5;
		public static final int TAG_CLONE = 6;
		public static final int TAG_SEQ = 7;
		public static final int TAG_ALIGNMENT = 8;
		public static final int TAG_NOTE = 9;
		public static final int TAG_PLATE = 10;
		public static final int TAG_ALIGNROI = 11;
		public static final int TAG_ALIGNSEQ = 12;
		public static final int TAG_FILE = 13;
		public static final int TAG_SELECTEDITEM = 14;
		public static final int TAG_CHROMAT_NEW = 20;
		public static final int TAG_CHROMAT_SEQ = 21;
		public static final int TAG_CHROMAT_TRACE = 22;
		public static final int TAG_CHROMAT_CONF = 23;
		public static final int TAG_CHROMAT_BASEPOS = 24;
		public static final int TAG_CHROMAT_PEAKS = 25;
		/**
		 * 0xFFFF is 65535, well apart from the small tag numbers.
		 */
		public static final int TAG_HEADER = 0xFFFF;
		public static final int TAG_USER_COMPRESSED = 100;
	}
	//</editor-fold>
	public static final int RED_TABLE = 0;
	public static final int ORANGE_TABLE = 1;
	public static final int YELLOW_TABLE = 2;
	public static final int GREEN_TABLE = 3;
	public static final int BLUE_TABLE = 4;
	public static final int PINK_TABLE = 5;
	/**
	 * Row index into confColors; the *_TABLE constants 0 to 5 follow the row order of that array,
	 * so the default BLUE_TABLE selects row 4.
	 */
	public static int confTable = BLUE_TABLE;
	public static Font titleFont = new Font("Arial", Font.PLAIN, 14);
	public static Font titleFontBold = new Font("Arial", Font.BOLD, 14);
	/**
	 * The list references are final, but their contents can change; only the references cannot be
	 * reassigned.
	 */
	public static final ArrayList<ChromatForm> seqEditors = new ArrayList<>();
	public static final ArrayList<NotePadWindow> noteEditors = new ArrayList<>();
	public static final ArrayList<FrmAlignView> alignmentEditors = new ArrayList<>();
	public static final ArrayList<FrmPlateViewer> plateEditors = new ArrayList<>();
	/**
	 * Six entries, one per colour table, in the same order as the *_TABLE constants.
	 */
	public static int[] confColorCutOff = {9, 9, 7, 8, 9, 9};
	/**
	 * Static fields initialise in textual order, so alpha and alpha3 must stay above confColors;
	 * declared below it, they would still be 0 when the colours are built and every colour would
	 * be fully transparent.
	 */
	static int alpha = 255;
	static int alpha3 = 0; //alpha of the last color marker - currently fully transparent
	/**
	 * Each of the six rows holds 14 colours: the same red, green, blue and black come first in
	 * every row, then nine shades of the row's hue from dark to light, then white with alpha3.
	 */
	public static Color[][] confColors = new Color[][]{
		{//RED
		new Color(255, 0, 0, alpha),
			new Color(0, 204, 0, alpha),
			new Color(0, 0, 255, alpha),
			new Color(0, 0, 0, alpha),
			new Color(51, 0, 0, alpha),
			new Color(102, 0, 0, alpha),
			new Color(153, 0, 0, alpha),
			new Color(204, 0, 0, alpha),
			new Color(255, 0, 0, alpha),
			new Color(255, 51, 51, alpha),
			new Color(255, 102, 102, alpha),
			new Color(255, 153, 153, alpha),
			new Color(255, 204, 204, alpha),
			new Color(255, 255, 255, alpha3),},
		{//ORANGE
		new Color(255, 0, 0, alpha),
			new Color(0, 204, 0, alpha),
			new Color(0, 0, 255, alpha),
			new Color(0, 0, 0, alpha),
			new Color(51, 25, 0, alpha),
			new Color(102, 51, 0, alpha),
			new Color(153, 76, 0, alpha),
			new Color(204, 102, 0, alpha),
			new Color(255, 128, 0, alpha),
			new Color(255, 153, 51, alpha),
			new Color(255, 178, 102, alpha),
			new Color(255, 204, 153, alpha),
			new Color(255, 229, 204, alpha),
			new Color(255, 255, 255, alpha3),},
		{//YELLOW
		new Color(255, 0, 0, alpha),
			new Color(0, 204, 0, alpha),
			new Color(0, 0, 255, alpha),
			new Color(0, 0, 0, alpha),
			new Color(51, 51, 0, alpha),
			new Color(102, 102, 0, alpha),
			new Color(153, 153, 0, alpha),
			new Color(204, 204, 0, alpha),
			new Color(255, 255, 0, alpha),
			new Color(255, 255, 51, alpha),
			new Color(255, 255, 102, alpha),
			new Color(255, 255, 153, alpha),
			new Color(255, 255, 204, alpha),
			new Color(255, 255, 255, alpha3),},
		{//GREEN
		new Color(255, 0, 0, alpha),
			new Color(0, 204, 0, alpha),
			new Color(0, 0, 255, alpha),
			new Color(0, 0, 0, alpha),
			new Color(0, 51, 0, alpha),
			new Color(0, 102, 0, alpha),
			new Color(0, 153, 0, alpha),
			new Color(0, 204, 0, alpha),
			new Color(0, 255, 0, alpha),
			new Color(51, 255, 51, alpha),
			new Color(102, 255, 102, alpha),
			new Color(153, 255, 153, alpha),
			new Color(204, 255, 204, alpha),
			new Color(255, 255, 255, alpha3),},
		{//BLUE
		new Color(255, 0, 0, alpha),
			new Color(0, 204, 0, alpha),
			new Color(0, 0, 255, alpha),
			new Color(0, 0, 0, alpha),
			new Color(0, 0, 51, alpha),
			new Color(0, 51, 102, alpha),
			new Color(0, 76, 153, alpha),
			new Color(0, 102, 204, alpha),
			new Color(0, 128, 255, alpha),
			new Color(51, 153, 255, alpha),
			new Color(102, 178, 255, alpha),
			new Color(153, 204, 255, alpha),
			new Color(204, 204, 255, alpha),
			new Color(255, 255, 255, alpha3),},
		{//PINK
		new Color(255, 0, 0, alpha),
			new Color(0, 204, 0, alpha),
			new Color(0, 0, 255, alpha),
			new Color(0, 0, 0, alpha),
			new Color(51, 0, 51, alpha),
			new Color(102, 0, 102, alpha),
			new Color(153, 0, 153, alpha),
			new Color(204, 0, 204, alpha),
			new Color(255, 0, 255, alpha),
			new Color(255, 51, 255, alpha),
			new Color(255, 102, 255, alpha),
			new Color(255, 153, 255, alpha),
			new Color(255, 204, 204, alpha),
			new Color(255, 255, 255, alpha3),},};
	//todo add color mappings for ABI
	public static Color colorA = Color.GREEN.darker();
	public static Color colorT = Color.RED;
	public static Color colorC = Color.BLUE;
	public static Color colorG = Color.BLACK;
	public static BasicGradientRenderer progBarThumbRenderer;
	public static StyledDocument txtSeqDoc; //todo review whether needed
	public static String userName = "";
	public static Color saveLoadColor = Color.green.darker();
	public static Color alignColor = Color.orange.darker();
	public static final String APP_THEME_KEY = "music_theme";
	//ImageIcons
	public static ImageIcon seqBackIcon;

	//<editor-fold defaultstate="collapsed" desc="lTrim - left trims spaces from leading side of string">
	public static String lTrim(String inString) {
		// The anchored pattern removes every kind of leading whitespace, tabs and line breaks
		// included, so "\t ab " becomes "ab "; a null argument throws NullPointerException.
		return inString.replaceAll("^\\s+", "");
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="rTrim - right trims spaces from trailing side of string">
	public static String rTrim(String inString) {
		// The possessive \s++ matches the whole trailing whitespace run at once, so "ab \n"
		// becomes "ab".
		return inString.replaceFirst("\\s++$", "");
	}
	//</editor-fold>

	private static String getExtension(File file) {
		// The name is lower-cased and the result keeps the dot: "Plasmid.GB" gives ".gb",
		// "a.tar.gz" gives ".gz" and a name without a dot gives "".
		String lcaseName = file.getName().toLowerCase();
		int lastPeriod = lcaseName.lastIndexOf(".");
		if (lastPeriod > -1) {
			return lcaseName.substring(lastPeriod);
		}
		return "";

	}

	public static void loadGBRef() {
		// Loads only when the dialog reports that the user confirmed; cancelling leaves the
		// reference as it is.
		if (MuSICFileDialogs.showOpenGB(mainForm)) {
			loadGBRef(MuSICFileDialogs.gbOpenDlg.getSelectedFile());
		}
	}

	public static void loadGBRef(File file) {
		// Because getExtension lower-cases the name, the cases below match ".GB" as well as ".gb".
		String extention = getExtension(file);
		GenBankFile gbFile;
		switch (extention) {
			case ".plt":
			case ".gbk":
			case ".ape":
			case ".gb":
				gbFile = GenBankFile.loadFile(file);
				break;
			case ".dna":
				gbFile = SnapGeneReader.loadSnapGeneFile(file);
				break;
			case ".cm5":
				gbFile = CloneManagerReader.loadCM5File(file);
				break;
			// Files with any other extension return here with no log entry.
			default:
				//unsupported format
				return;
		}
		// A reader that returns null also ends the load silently; only an empty parsed sequence
		// reaches the log message below.
		if (gbFile == null) {
			return;
		}
		// loadGBtoRef returns null when the filtered sequence is empty, which is the case reported
		// as unparsable.
		NodeFolder newRef = loadGBtoRef(gbFile);
		if (newRef == null) {
			//failed to load the gb file
			frmStatus.addLog("  Genbank format could not be parsed for " + file.getName(), true, false, Color.ORANGE);
			return;
		}
		// The same node instance is captured by both undo and redo below, so undo removes exactly
		// the node that redo inserted.
		NodeEmbeddedFile newEF = new NodeEmbeddedFile(file);
		// addEdit bundles the reference swap and the embedded-file insert, so a single undo
		// reverts both steps together.
		Undoable edit = genRefEdit(newRef);
		// The file goes into the embedded files with the new reference, and leaves with it.
		edit.addEdit(new Undoable() {
			@Override
			public boolean undo() {
				TreeNodes.tree.removeNode(newEF);
				return true;
			}

			@Override
			public boolean redo() {
				TreeNodes.tree.addNode(newEF, TreeNodes.nodeEFiles);
				return true;
			}
		});
		Globals.undoManager.runEdit(edit);
	}

	/**
	 * Replaces the reference with an empty one, as one step of the project's undo.
	 */
	public static void resetRef() {
		// Children are added in the order that assignRefFolder expects: sequence at 0, ROI folder
		// at 1, then the two vector nodes.
		NodeFolder newRef = TreeNodes.genRefFolder();
		newRef.add(TreeNodes.genRefSeq());
		newRef.add(TreeNodes.genROIFolder());
		newRef.add(TreeNodes.genV5Folder());
		newRef.add(TreeNodes.genV3Folder());
		undoManager.runEdit(genRefEdit(newRef));
	}

	/**
	 * Puts newRef in the place of the reference folder and marks the project changed; undo puts
	 * the current folder back with the project's changed flag as it is now.
	 */
	private static Undoable genRefEdit(NodeFolder newRef) {
		//save reference to current state
		boolean changed = TreeNodes.nodeProject.isChanged();
		// The old folder and the changed flag are captured when the edit is built, so genRefEdit
		// must be called before the swap; built afterwards, undo would restore the new folder.
		NodeFolder oldRef = TreeNodes.nodeRefFolder;
		return new Undoable() {
			@Override
			public boolean undo() {
				assignRefFolder(oldRef);
				TreeNodes.nodeProject.setChanged(changed);
				return true;
			}

			@Override
			public boolean redo() {
				assignRefFolder(newRef);
				TreeNodes.nodeProject.setChanged(true);
				return true;
			}
		};
	}

	/**
	 * Writes the reference and its ROIs to a GenBank text file chosen by the user.
	 */
	public static void exportGBRef() {
		JFileChooser dlg = FileDialog.getInitializedJChooser();
		// Proposes the reference's name plus ".gb" as the default file name.
		dlg.setSelectedFile(new File(TreeNodes.nodeRefSeq.getText() + ".gb"));
		// Cancelling or closing the dialog returns without writing or logging anything.
		if (dlg.showSaveDialog(mainForm) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = dlg.getSelectedFile();
		String seq = TreeNodes.nodeRefSeq.getSequence();
		Header header = new Header();
		header.name = TreeNodes.nodeRefSeq.getText();
		header.circular = options.circular;
		// The header is sized from the sequence length; FEATURES, then one entry per ROI node,
		// then ORIGIN follow in the GenBank order, ending with the "//" terminator.
		StringBuilder text = new StringBuilder(header.toGBString(seq.length()));
		text.append("\nFEATURES             Location/Qualifiers");
		for (GraphicTreeNode node : GraphicTreeNode.getChildNodes(TreeNodes.nodeROIFolder, NodeROI.class)) {
			text.append("\n").append(((NodeROI) node).getROI().toGBString());
		}
		text.append("\nORIGIN\n").append(DNA.getFormattedSequence(seq, 10)).append("//\n");
		// getBytes() without an argument encodes with the platform's default charset; success or
		// failure is reported in the status log with the full path.
		if (FileTools.writeFile(file, text.toString().getBytes())) {
			frmStatus.addLog("Reference exported to " + file.getAbsolutePath());
		} else {
			frmStatus.addLog("Error exporting the reference to " + file.getAbsolutePath() + "\n\t" + FileTools.getError(), Color.red);
		}
	}

	private static void assignRefFolder(NodeFolder newRef) {
		// Expansion state is read before the old folder leaves the model and reapplied to the new
		// nodes afterwards, so the user's open folders stay open across the swap.
		boolean expandRef = TreeNodes.nodeRefFolder.expanded;
		boolean expandROI = TreeNodes.nodeROIFolder.expanded;
		DefaultTreeModel tm = (DefaultTreeModel) TreeNodes.tree.getModel();
		tm.removeNodeFromParent(TreeNodes.nodeRefFolder);
		TreeNodes.nodeRefFolder = newRef;
		// The casts rely on the fixed child order that resetRef and loadGBtoRef build; a folder in
		// another order would throw ClassCastException here.
		TreeNodes.nodeRefSeq = (NodeReference) newRef.getChildAt(0);
		TreeNodes.nodeROIFolder = (NodeFolder) newRef.getChildAt(1);
		TreeNodes.nodeVector5 = (NodeBaseSeq) newRef.getChildAt(2);
		TreeNodes.nodeVector3 = (NodeBaseSeq) newRef.getChildAt(3);
		// Index 1 puts the reference folder back in the same place under the project node.
		tm.insertNodeInto(newRef, TreeNodes.nodeProject, 1);
		if (expandRef) {
			TreeNodes.tree.expandNode(newRef);
		}
		if (expandROI) {
			TreeNodes.tree.expandNode(TreeNodes.nodeROIFolder);
		}
	}

	public static NodeFolder loadGBtoRef(GenBankFile refFile) {
		if (refFile == null) {
			return null;
		}
		// The sequence is filtered and upper-cased before its length is taken, so a file whose
		// sequence holds no accepted characters yields null.
		String seq = DNA.filterSequence(refFile.getSequence()).toUpperCase();
		int seqLen = seq.length();
		if (seqLen == 0) {
			return null;
		}
		NodeFolder refFolder = TreeNodes.genRefFolder();
		NodeReference nodeRefSeq = TreeNodes.genRefSeq();
		NodeFolder nodeROIFolder = TreeNodes.genROIFolder();
		NodeBaseSeq nodeVector5 = TreeNodes.genV5Folder();
		NodeBaseSeq nodeVector3 = TreeNodes.genV3Folder();
		refFolder.add(nodeRefSeq);
		refFolder.add(nodeROIFolder);
		refFolder.add(nodeVector5);
		refFolder.add(nodeVector3);
		nodeRefSeq.setText(refFile.getName());
		nodeRefSeq.setSequence(seq);
		// load ROI's into nodeROIFolder
		for (Annotation feature : refFile.features) {
			ROI roi = new ROI();
			NodeROI node = new NodeROI(roi);
			roi.name = "";
			roi.locus.set(feature.locus);
			boolean gotColor = false;
			// Records which naming qualifier was seen last; a later qualifier renames the node
			// only if the text is still empty or its rank is higher, so label followed by product
			// keeps the label.
			int nameSrc = 0; // 1=product, 2=gene, 3=label
			for (Qualifier qual : feature.qualifiers) {
				switch (qual.key.toLowerCase()) {
					case "label":
						if (node.getText().length() == 0 || nameSrc < 3) {
							node.setText(qual.value);
						}
						nameSrc = 3;
						break;
					case "gene":
						if (node.getText().length() == 0 || nameSrc < 2) {
							node.setText(qual.value);
						}
						nameSrc = 2;
						break;
					case "product":
						if (node.getText().length() == 0 || nameSrc < 1) {
							node.setText(qual.value);
						}
						nameSrc = 1;
						break;
					case "plot_color":
						node.setROIColor(MyTools.intToColor(qual.value));
						gotColor = true;
						break;
				}
			}
			// Keeps only features whose start lies in 1..seqLen and whose type is not "source";
			// with seqLen 100, a start of 0 or 101 is dropped and a start of 100 is kept.
			if (roi.locus.start > 0 && roi.locus.start <= seqLen && !feature.getGBType().equalsIgnoreCase("source")) {
				if (roi.name.length() == 0) {
					// The fallback number counts the ROI folder being built here.
					node.setText("ROI " + (nodeROIFolder.getChildCount() + 1));
				}
				if (!gotColor) {
					// A feature without a plot_color qualifier gets a random colour, so the
					// colours differ from one load to the next.
					Random rand = new Random();
					roi.setColor(new Color(rand.nextFloat(), rand.nextFloat(), rand.nextFloat()));
				}
				nodeROIFolder.add(node);
			}
		}
		return refFolder;
	}

	/**
	 * Dates come out as four-digit year, month and day separated by slashes, and times as a
	 * 24-hour clock with seconds.
	 */
	private static DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd");
	private static DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm:ss");

	public static String getFormattedDate() {
		return dateFormat.format(LocalDate.now());
	}

	public static String getFormattedTime() {
		return timeFormat.format(LocalTime.now());
	}

	// </editor-fold>
}
