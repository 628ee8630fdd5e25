package Data;

import BinaryTrees.BinaryChain;

import Encoders.Ascii85;

import FileReaders.ExternalLibrary;
import FileReaders.TextFileWriter;

import BrivaTec.ROI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import myTools.MyTools;

/**
 * A text library of category lines, reference lines and ROI lines; each ROI line belongs to the
 * reference line read just before it.
 */
public class ReferenceLibrary extends ExternalLibrary
{
	public final BinaryChain<Category> categories = new BinaryChain<Category>();
	public final ArrayList<LoadedReference> references = new ArrayList<LoadedReference>();

	@Override
	public void clear()
	{
		this.references.clear();
		this.categories.clear();
	}

	@Override
	public boolean saveContents(TextFileWriter writer)
	{

		// add the categories we read in (plus any new ones!)
		for(Category cat: this.categories)
		{
			writer.writeLine(cat.toOutString());
		}

		for(LoadedReference ref : this.references)
		{
	        // write the reference line
			writer.writeLine(ref.toOutString());

			// write out any of its ROIs
			String roiLeader = "ROI_"+ref.refLoad+"=";
	        for(ROI roi: ref.rois)
	        {
	        	// write in ROI lines!
				writer.writeLine(roiLeader+Ascii85.encode(roi.name+"\t"+roi.locus.start+"\t"+roi.locus.stop+"\t"+MyTools.colorToIntString(roi.color)));
	        }
		}

		return true;
	}

	@Override
	public boolean loadFileContents(String fileName)
	{
		LoadedReference lastRef = null;

		String[] lines = getFileData(fileName);
		if (lines == null)		// missing or unreadable file
		{
			return false;
		}

		// run through the inserted data
		for (String line : lines)
		{
			// ignore the blank fields (caused by empty columns)
			if (line.length()>0)
			{
				// look for the user sequence tags: ROI line? (ROI_MYREFERENCE=<A85 encoded data string>)
				if (lastRef!=null && line.startsWith("ROI_"+lastRef.refLoad))
				{
					// Skips "ROI_", the key and the '=' character: 4 + key length + 1.
					String a85Data = line.substring(lastRef.refLoad.length()+5); // string past the "ROI_<name>=" leader

					if ((a85Data==null)||(a85Data.length()<=0))		// must have something!
					{
						continue;
					}

					String rawData = Ascii85.decode(a85Data); 		// decode the data

					if ((rawData==null)||(rawData.length()<=0)) 	// must have something
					{
						continue;
					}

					String [] dataArray = rawData.split("\t");		// tab delineate

					if (dataArray.length<3)							// should have at least 3 entries!
					{
						continue;
					}

					ROI roi;
					// When the reference line made just one ROI named "ROI", the first saved ROI
					// overwrites it instead of adding a duplicate.
					if (lastRef.rois.size() == 1 && lastRef.rois.get(0).name.equals("ROI"))		// check for default ROI
					{
						roi = lastRef.rois.get(0);									// reuse default ROI
					}
					else
					{
						roi = new ROI();											// create new ROI
						lastRef.rois.add(roi);

					}
					// transfer data from tab delineated string to ROI
					roi.name = dataArray[0];
					// Start and stop are parsed directly, so a non-numeric field throws
					// NumberFormatException here.
					roi.locus.set(Integer.parseInt(dataArray[1]),Integer.parseInt(dataArray[2]));
					// color is optional
					int colInt = dataArray.length>3 ? Integer.parseInt(dataArray[3]) : 0;
					if(colInt != 0){
						roi.color = MyTools.intToColor(colInt);
					}else{
						roi.color = Color.cyan;
					}

				}
				else
				{	// main reference line?

					String[] elements = line.split("\t");
					// categories?
					if (line.startsWith("Cat="))
					{
						String tmpCatName = elements[0].substring(4);
						// save new category
						if (!this.categories.containsKey(tmpCatName))
						{
							Category cat = new Category();
							cat.name = tmpCatName;
							this.categories.add(cat);
							// color?
							if (elements.length>1)
							{
								// A colour of "0" means white, not the colour intToColor would
								// give.
								if (elements[1].equals("0"))
								{
									cat.color = Color.white;
								}
								else
								{
									cat.color = MyTools.intToColor(Integer.parseInt(elements[1]));
								}
								// font color?
								if (elements.length>2)
								{
									cat.textColor = MyTools.intToColor(Integer.parseInt(elements[2]));
									// bold font?
									if (elements.length>3)
									{
										if (elements[3].equals("1"))
										{
											cat.bold = true;
										}
										// expanded?
										if (elements.length>4)
										{
											if (elements[4].equals("1"))
											{
												cat.expanded = true;
											}
										}
									}
								}
							}
						}
					}
					// must be a normal reference line; split drops the empty fields at the end, so an
					// empty right border is put back
					else if (line.split("\t", -1).length>6)
					{
						elements = Arrays.copyOf(line.split("\t", -1), Math.max(elements.length, 7));
				        lastRef = new LoadedReference();
				        this.references.add(lastRef);

				    	lastRef.refLoad      = elements[0];	// abbr
						lastRef.name         = elements[1];	// name
				        lastRef.sequence     = elements[2];	// sequence
						ROI roi = new ROI();
						if (elements[3].length()>0)
						{
							// The ROI is found by text search, so it marks the first occurrence of
							// field 3 in the sequence, 1-based and inclusive: "GAT" inside
							// "AAGATC" gives 3 to 5.
							int roiStart = lastRef.sequence.indexOf(elements[3]);
							if (roiStart>-1)
							{
								roi.locus.start = roiStart+1;
								roi.locus.stop = roi.locus.start+elements[3].length()-1;
								if (elements.length>7) 				//	ROI name
								{
									roi.name = elements[7];
								}
								if (elements.length>8) 				//	ROI color
								{
									roi.color = MyTools.intToColor(Integer.parseInt(elements[8]));
								}
								lastRef.rois.add(roi);
							}
						}
						lastRef.refVLB = elements[5];
				       	lastRef.refVRB = elements[6];
				       	if (elements.length>9)	// category
				       	{
							// A category named only on a reference line is created with default
							// colours.
							Category cat = this.categories.get(elements[9]);
							if (cat==null)
							{
								cat = new Category();
								cat.name = elements[9];
								this.categories.add(cat);
                            }
							lastRef.category = cat;
				       	}

					}

				}
			}
		}

		return true;

	}

	@Override
	public void init()
	{
		// Every library file uses the ".da2" extension for both opening and saving.
		this.setHistoryKey("userreflibpath");
		this.setTitle("MuSIC User References Library");
		this.setDefaultSaveName("MuSIC_UserRefs.da2");
		this.setOpenExtension(".da2");
		this.setSaveExtension(".da2");
	}

	/**
	 * Prints the categories, then each reference with its sequence length and ROI ranges, to
	 * standard output.
	 */
	public void dump()
	{
		if (!this.isLoaded())
		{
			System.out.println("File contents not loaded.");
			return;
		}

		System.out.println(" -------- Categories -------- ");
		for (Category cat : this.categories)
		{
			System.out.println(cat.name);
		}

		System.out.println(" -------- References -------- ");

		for (LoadedReference ref : this.references)
		{
			System.out.println("'" + ref.refLoad + "', " + ref.name + " (" + ref.sequence.length() + " bp)");

			for (ROI roi : ref.rois)
			{
				System.out.println("    - " + roi.name + " (" + roi.locus.start + " - " + roi.locus.stop + ")");
			}
		}
	}
}
