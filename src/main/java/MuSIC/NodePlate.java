package MuSIC;

import Encoders.Ascii85;

import MiscTools.StringTools;

import MiroLio.FrmPlateViewer;
import MiroLio.Plate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;
import javax.swing.text.StyledDocument;

import myTools.MyTools;

/**
 * Class representing a node under NodeContainerMap. A NodePlate represents a plate map
 * object which can be edited and displayed in the tree.
 * @see MuSIC.NodeBase
 * @see MuSIC.NodeRolodexCard
 * @see MuSIC.NodeBaseFolder
 * @see MiroLio.FrmPlateViewer
 * @see MiroLio.Plate 
 */
public final class NodePlate extends MuSICGraphicTreeNode
{

	Plate plate = new Plate();
	FrmPlateViewer editor;

	/**
	 * Default constructor. Calls super("New Note") and sets the icon.
	 */
	public NodePlate()
	{
		// The caption "New Note" is used here too, so a new plate is labelled the same as a new
		// note until it is renamed.
		super("New Note", "PLATEMAP");
		setIcon(IconTable.getPlateMapIcon("PLATEMAP"));
		initNode();
	}

	/**
	 * Creates a new plate node with the specified caption.
	 * 
	 * @param caption the node caption.
	 */
	public NodePlate(String caption)
	{
		super(caption);
		setIcon(IconTable.getPlateMapIcon("PLATEMAP"));
		initNode();
	}

	/**
	 * Creates a new plate node with the specified caption and data
	 * string.
	 * 
	 * @param caption the node caption.
	 * @param nodeString the node data.
	 */
	public NodePlate(String caption, String nodeString)
	{
		super(caption);
		setIcon(IconTable.getPlateMapIcon("PLATEMAP"));
		setData(nodeString);
		initNode();
	}

	/**
	 * Creates a new plate node using an object of type Plate.
	 * 
	 * @param plate reference to a Plate object containing plate data. The plate 
	 * is copied directly and not cloned.
	 */
	public NodePlate(Plate plate)
	{
		// this() runs before the assignment, so the placeholder Plate made by the field
		// initializer is replaced by the caller's object, which is not copied.
		this(plate.name);
		this.plate = plate;
		setTextForeColor(plate.color);
		// When fore and back are both black, the background becomes white so the caption stays
		// readable.
		setTextBackColor((plate.color != null && plate.color.equals(plate.backColor) && plate.backColor.equals(Color.black)) ? Color.white : plate.backColor);
	}

	/**
	 * Sets the plate's back color.
	 * @param color the new back color.
	 */
	@Override
	public void setTextBackColor(Color color)
	{
		// Null check needed: the super constructor can call these setters before the plate field
		// initializer runs.
		if (plate != null)
			plate.backColor = color;
	}

	/**
	 * Sets the plate's color.
	 * @param color the new color.
	 */
	@Override
	public void setTextForeColor(Color color)
	{
		// Colors live only on the plate, so they are written with it.
		if (plate != null)
			plate.color = color;

	}

	/**
	 * Returns the plate's back color, or null if there is no plate.
	 * @return plate.backColor
	 */
	@Override
	public Color getTextBackColor()
	{
		return plate != null ? plate.backColor : null;
	}

	/**
	 * Returns white if fore and back color are equal and 
	 * equal to black, else returns plate.color.
	 * @return plate.color
	 */
	@Override
	public Color getTextForeColor()
	{
		// Same black-on-black rule as the constructor, applied when read. There is no null check
		// here, so plate must be set.
		return (plate.color != null && plate.color.equals(plate.backColor) && Color.black.equals(plate.backColor)) ? Color.white : plate.color;
	}

	/**
	 * Method used by the system to determine whether this node allows children.
	 * In this case, children are not allowed.
	 * 
	 * @return always returns false
	 */
	@Override
	public boolean getAllowsChildren()
	{
		return false;
	}

	/**
	 * Method used to disable dropping onto a Plate node
	 * @param info Info about the node.
	 * @return true if enabled.
	 */
	@Override
	public boolean acceptsDrop(TransferHandler.TransferSupport info)
	{
		return mAcceptDrop;
	}

	/**
	 * Specific method to NodePlate. See MuSIC.NodeBase for more information.
	 * 
	 * @see MuSIC.NodeBase#initNode() 
	 */
	@Override
	public void initNode()
	{
		this.mMovable = true;
		this.forcedLeaf = true;
		this.setPrefix("Plate_");
		this.setAllowsChildren(false);
	}

	/**
	 * Not used in NodePlate.
	 * @return empty string
	 */
	@Override
	public String getDisplayData()
	{
		return "";
	}

	/**
	 * Method overriden from MuSICBaseTreeNode. Instantiates a new FrmPlateViewer
	 * to render the plate image and places it in the sequence viewer.
	 * @param targetDoc not used in plate
	 * @see MiroLio.FrmPlateViewer
	 */
	@Override
	public void displayContents(StyledDocument targetDoc)
	{
		displayContents();
	}

	public void displayContents()
	{
		//Plate should be replaced with lightweight canvas to program image.
		FrmPlateViewer tmpEditor = new FrmPlateViewer();
		// A clone is rendered so the throwaway viewer cannot change the node's plate. The viewer
		// is disposed once the image is taken.
		tmpEditor.setPlate(plate.clone());
		Dimension size = tmpEditor.plateView.getImageSize();
		BufferedImage img = tmpEditor.plateView.genPlateImage(size.width, size.height);
		ImageIcon icon = new ImageIcon(img);
		Globals.mainForm.seqViewer.setVerticalIconAlignment(0);
		Globals.mainForm.seqViewer.setHorizontalIconAlignment(0);
		Globals.mainForm.seqViewer.setBlinkRate(0);
		Globals.mainForm.seqViewer.setBlinking(false);
		Globals.mainForm.seqViewer.setDNASequence("");
		Globals.mainForm.seqViewer.setIcon(icon);
		Globals.mainForm.setViewer(1);
		tmpEditor.dispose();
	}

	/**
	 * Returns this node.
	 * @return this 
	 */
	private NodePlate me()
	{
		// Inside the anonymous viewer, `this` is the viewer, so the node is reached through this
		// method.
		return this;
	}

	/**
	 * Opens the Plate editor.
	 * @see MiroLio.FrmPlateViewer
	 */
	@Override
	public void DblClick()
	{
		if (plate == null)
			plate = new Plate();
		// Name and key are copied into the plate before editing, so the editor shows the current
		// tree caption.
		plate.name = this.getText();
		plate.key = this.getTreeKey();
		if (editor != null)
		{
			editor.setVisible(true);
		}
		else
		{
			editor = new FrmPlateViewer()
			{
				@Override
				public boolean beforeClose()
				{
					// Clearing editor lets the next double click create a new viewer.
					Globals.plateEditors.remove(this);
					editor = null;
					return true;
				}

				@Override
				public void savePlate()
				{
					// The editor holds a copy, so an unsaved edit never reaches the node. The saved
					// copy becomes the node's plate, keeping the node's colours.
					super.savePlate();
					Plate saved = getPlate().clone();
					saved.color = plate.color;
					saved.backColor = plate.backColor;
					plate = saved;
					TreeNodes.nodeProject.setChanged(true);
					if (TreeNodes.tree.getSelectedNode() == me())
					{
						displayContents();
					}
				}
			};
			editor.setPlate(plate.clone());
			Globals.plateEditors.add(editor);
			editor.setVisible(true);
		}
	}

	/**
	 * Method used to decode a string of encoded data and return as a new NodePlate
	 * instance.
	 * @param EncodedString encoded string containing data for plate node to be built.
	 * @return reference to newly constructed NodePlate, null otherwise.
	 */
	public static NodePlate decodeToNode(String EncodedString)
	{
		NodePlate outNode = new NodePlate();
		// The limit keeps empty trailing fields, such as the colours of a plate that has none.
		String[] Entries = Ascii85.decode(EncodedString).split("\t", -1);
		// At least 11 fields (indexes 0 to 10) are needed; the plate text CSV at index 11 is
		// optional.
		if (Entries.length > 10)
		{
			outNode.setTreeKey(Entries[0]);
			outNode.setText(Entries[1]);
			outNode.plate = new Plate();
			outNode.plate.name = Entries[1];
			outNode.parentKey = Globals.parentID(Entries[2], true);
			outNode.plate.rows = StringTools.filterStringToInt(Entries[3]);
			outNode.plate.columns = StringTools.filterStringToInt(Entries[4]);
			outNode.plate.groupsCSV = Entries[5];
			outNode.plate.plateCSV = Entries[6];
			/* Entries[7]: plate icon, not read back. */
			outNode.textBold = MyTools.stringToBoolean(Entries[8]);
			// With the null default, a blank color field decodes to null, matching the "" that
			// write() emits for a null color.
			Color textColor = MyTools.intToColor(Entries[9], null);
			Color textbackColor = MyTools.intToColor(Entries[10], null);
			outNode.setTextForeColor(textColor);
			outNode.setTextBackColor(textbackColor);
			if (Entries.length > 11)
			{
				outNode.plate.textCSV = Entries[11];
			}
			// The stored icon field is ignored and the icon is always reset to the plate map icon.
			outNode.setIcon("PlateMap", "PlateMap");
			if (outNode.parentKey.equals("_Clones")) //treat it as regular node but add to clone folder.
			{
				TreeNodes.nodeCloneFolder.add(outNode);
			}
			else
			{
				// An unknown parent key is reported, and the node is returned without being
				// attached.
				if (TreeNodes.nodeKeys.containsKey(outNode.parentKey))
				{
					NodeFolder parentFolder = (NodeFolder) TreeNodes.nodeKeys.get(outNode.parentKey);
					if (parentFolder != null)
					{
						parentFolder.add(outNode);
					}
				}
				else
					System.err.println("Could not find folder key: " + outNode.parentKey);
			}
			return outNode;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Method called to encode Nodeplate data to a file.
	 * 
	 * @param writer reference to the output stream.
	 */
	@Override
	public void write(BufferedWriter writer)
	{
		try
		{
			writer.write("\r\n");
			// The field order must match decodeToNode; index 8 is the node's textBold, which the
			// tree's bold toggle sets.
			writer.write("Plate=" + Ascii85.encode(getTreeKey() + "\t" +
					getText() + "\t" +
					getParentKey() + "\t" +
					plate.rows + "\t" +
					plate.columns + "\t" +
					plate.groupsCSV + "\t" +
					plate.plateCSV + "\t" +
					plate.icon + "\t" + //written but not read back
					Globals.booleanToInt(textBold) + "\t" +
					MyTools.colorToIntString(plate.color, "") + "\t" +
					MyTools.colorToIntString(plate.backColor, "") + "\t" +
					plate.textCSV));
		}
		catch (IOException ex)
		{
			Globals.frmStatus.addLog("Error writing " + this.getText() + ": " + ex.getLocalizedMessage(), Color.red);
		}
	}
}
