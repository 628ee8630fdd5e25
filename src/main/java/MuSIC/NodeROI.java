package MuSIC;

import Encoders.Ascii85;

import MiroLio.Region;
import MiscTools.StringTools;

import BrivaTec.ROI;

import Sequences.DNA;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

import myTools.MyTools;

/**
 * Class representing an ROI object. ROI objects represent a locus within the 
 * reference sequence to which it belongs. An ROI object can be cloned but care
 * must be taken since a clone may not represent a valid ROI within the new 
 * reference sequence.
 * 
 * @see MuSIC.NodeNote
 * @see MuSIC.NodeFolderContainerYeast
 * @see MuSIC.NodeFolderYeastORF
 */
public final class NodeROI extends NodeBaseSeq implements Serializable
{

	private static final long serialVersionUID = 1L;
	private ROI roi;

	/**
	 * Method called to encode Node data to a file.
	 * 
	 * @param writer reference to the output stream.
	 */
	@Override
	public void write(BufferedWriter writer)
	{
		try
		{
			// Order is caption, key, start, stop, color, as decodeToNode reads them.
			writer.write("\r\n" +
					"rROI=" + Ascii85.encode(getText() + "\t" +
					getTreeKey() + "\t" +
					roi.locus.start + "\t" +
					roi.locus.stop + "\t" +
					MyTools.colorToIntString(getTextBackColor())));
		}
		catch (IOException ex)
		{
			Globals.frmStatus.addLog("Error writing " + this.getText() + ": " + ex.getLocalizedMessage(), Color.red);
		}
	}

	@Override
	public void displayContents(StyledDocument targetDoc)
	{
		if (targetDoc == null)
			return;

		try
		{
			targetDoc.remove(0, targetDoc.getLength());
		}
		catch (BadLocationException e)
		{
		}
		Globals.mainForm.setViewer(0);
		String tmpOutString = "";

		// A start or stop of 0 means the coordinates are unset.
		if (roi.locus.start != 0 && roi.locus.stop != 0)
		{
			tmpOutString = this.getText() + ": base pairs " + roi.locus.start + " - " + roi.locus.stop + "\n";
		}
		else
		{
			tmpOutString = this.getText() + "'s coordinates have not been set.";
		}
		try
		{
			targetDoc.insertString(0, tmpOutString, attrs);
		}
		catch (BadLocationException ex)
		{
			Logger.getLogger(NodeSeq.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public ROI getROI()
	{
		// Created lazily, so the getters and setters below never see a null ROI.
		if (roi == null)
			roi = new ROI();
		return roi;
	}

	public void setROI(ROI roi)
	{
		// Null is ignored, so the current ROI is kept.
		if (roi != null)
		{
			this.roi = roi;
		}
	}

	@Override
	public void setText(String text)
	{
		// Caption and colors are stored on the ROI rather than the node, so they follow the ROI
		// object.
		getROI().setName(text);
	}

	@Override
	public String getText()
	{
		return getROI().name;
	}

	@Override
	public Color getTextBackColor()
	{
		return getROI().color;
	}

	@Override
	public void setTextBackColor(Color newColor)
	{
		getROI().setColor(newColor);
	}

	@Override
	public Color getTextForeColor()
	{
		// The text color is derived from the ROI color and cannot be set separately.
		return Region.getForecolor(getROI().getColor());
	}

	public void setROIColor(Color newColor)
	{
		setTextBackColor(newColor);
	}

	public Color getROIColor()
	{
		return getROI().getColor();
	}

	/**
	 * Creates a node for the given ROI object.
	 */
	public NodeROI(ROI roi)
	{
		// A null argument leaves roi unset; getROI() then creates an empty one on demand.
		initCustom();
		setIcon(IconTable.getLoadedIcon("ORF"));
		initNode();
		if (roi != null)
			this.roi = roi;
	}

	public void cloneFrom(NodeROI srcNode)
	{
		this.getROI().locus.set(srcNode.getROI().locus);
		this.setTextBackColor(srcNode.getTextBackColor());
		this.setText(srcNode.getText());
		this.setIcon(srcNode.getIconDefault());
		// The sequence is shared, not copied.
		this.seq = srcNode.seq;
	}

	@Override
	public NodeROI clone()
	{
		// The ROI is cloned, but the sequence is shared with the source node.
		NodeROI outNode = new NodeROI(roi.clone());
		outNode.setIcon(getIconDefault());
		outNode.seq = seq;
		return outNode;
	}

	/**
	 * Specific method to NodeROI. See MuSIC.NodeBase for more information.
	 * 
	 * @see MuSIC.NodeBase#initNode() 
	 */
	@Override
	public void initNode()
	{
		this.mMovable = false;
		this.forcedLeaf = true;
		this.setPrefix("ROI_");
		this.setAllowsChildren(false);
	}

	/**
	 * Method called to open ROI dialog window. Calls FrmNewROI.setROI(roi) 
	 * which loads its attributes to the new frame dialog.
	 * @see FrmNewROI#setROI(BrivaTec.ROI) 
	 * 
	 */
	@Override
	public void DblClick()
	{
		FrmNewROI newROI = new FrmNewROI(null, true);
		newROI.setTitle("Edit ROI");
		newROI.setROI(roi);
		newROI.setVisible(true);
	}

	/**
	 * Method used to decode a string of encoded data and return as a new NodeROI
	 * object.
	 * 
	 * @param EncodedString encoded string containing data for note to be built.
	 * @return reference to newly constructed NodeROI, null iff EncodedString 
	 * cannot be parsed or otherwise invalid.
	 */
	public static NodeROI decodeToNode(String EncodedString)
	{
		ROI roi = new ROI();
		NodeROI OutNode = new NodeROI(roi);
		String[] Entries = Ascii85.decode(EncodedString).split("\t");
		if (Entries.length > 4)
		{
			OutNode.setText(Entries[0]);
			OutNode.setTreeKey(Entries[1]);
			// The parent key is always set to this value, so the node always goes to nodeROIFolder
			// and the folder lookup below is never used.
			OutNode.parentKey = "_ORFFolder";
			roi.locus.set(StringTools.filterStringToInt(Entries[2]), StringTools.filterStringToInt(Entries[3]));
			roi.setColor(MyTools.intToColor(Entries[4]));
			// With no sequence, the bases are cut from the reference sequence. A record with a
			// zero or negative start or stop then yields null.
			if (OutNode.seq.length() == 0)
			{
				if (roi.locus.start > 0 && roi.locus.stop > 0)
				{
					OutNode.setSequence(DNA.getSequence(TreeNodes.nodeRefSeq.seq, roi.locus.start, roi.locus.stop));
				}
				else
				{
					return null;
				}
			}
			if (OutNode.parentKey.equals("_ORFFolder"))
			{
				TreeNodes.nodeROIFolder.add(OutNode);
			}
			else
			{
				if (TreeNodes.nodeKeys.containsKey(OutNode.parentKey))
				{
					NodeFolder ROIFolder = (NodeFolder) TreeNodes.nodeKeys.get(OutNode.parentKey);
					if (ROIFolder != null)
					{
						ROIFolder.add(OutNode);
					}
				}
				else
					System.err.println("Could not find folder key: " + OutNode.parentKey);
			}

			return OutNode;
		}
		else
			return null;
	}
}
