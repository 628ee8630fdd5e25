package Dorriza;

import JMScrollBars.JMScrollBar;

import ScrollPanels.ScrollPanel;

import Sequences.DNA;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.GeneralPath;
import java.beans.BeanProperty;
import java.nio.charset.StandardCharsets;

import javax.swing.UIManager;

/**
 * Canvas class for showing a plot of a chromatogram trace.
 * It also highlights base calls matching a particular sequence.
 */
public class ChromatWindow extends ScrollPanel {

  

  private int charHt = 0;

  private int callsFound = 0; // # of data points in the trace

  private int charAWdHalf = 0;
  private int charTWdHalf = 0;
  private int charGWdHalf = 0;
  private int charCWdHalf = 0;
  private int charNWdHalf = 0;
  private int charAWd = 0;
  private int charCWd = 0;
  private int charGWd = 0;
  private int charTWd = 0;
  private int charNWd = 0;

  private int panelHt = 0;
  private int panelWd = 0;

  private boolean autoScaled = true;

  private static int NUMBOT = 0;
  private static int TEXTBOT = 0;
  private static int CONFBOT = 0;
  private static int CONFTOP = 0;


  /* alpha values for trace fills and highlights */
  private static final int ALPHA = 30;
  private static final int HIGHLIGHTALPHA = 80;

  JMScrollBar hScroll;
  JMScrollBar vScroll;

  
  private Color mSelectionColor = new Color(255, 0, 255, HIGHLIGHTALPHA);

  
  private Color mSelectColor = new Color(255,0,255);


  private char[] Seq;
  private boolean mouseOver = false;
  private boolean mouseDown = false;
  private boolean showA = true;
  private boolean showC = true;
  private boolean showT = true;
  private boolean showG = true;
  private String seqString = "";
  private int mouseX = 0, mouseX2 = 0;

  private Chromatogram chromat;

  int drawStart = 0;
  int drawStop = 0;
  private int[] drawCalls; //the base number of the base call per x point

  private int hLeft = -1, hRight = -1;
  private int highlightStart = -1, highlightStop = -1; //selection range in trace positions
  private int[] basePos, confCalls; //confCalls array holds the base call confidence in canvas Y coordinates
  private boolean antisense = false;
  int canvasTop, canvasHt;
  private int scaleX = 1;
  private float scaleY = 1;
  private boolean isLoaded = false;
  //default colors are A: green, T: red, G: black, C: blue
  private Color colorG = new Color(0, 0, 0, ALPHA);
  private Color bColorG = Color.BLACK;
  private Color colorA = new Color(0, 255, 0, ALPHA);
  private Color bColorA = new Color(0, 150, 0);
  private Color colorT = new Color(255, 0, 0, ALPHA);
  private Color bColorT = new Color(200, 0, 0);
  private Color colorC = new Color(0, 0, 255, ALPHA);
  private Color bColorC = new Color(0, 0, 200);
  private Color mColorH = new Color(0, 255, 255);
  private Color ColorH = new Color(0, 255, 255, HIGHLIGHTALPHA);
  private Color backColor = Color.white;
  private GeneralPath pathA, pathT, pathC, pathG, pathConf;
  private int index = -1;

  /**
   * Toggle the autoscale option
   * @param autoScale true to scale the Y axis automatically
   */
  public void setAutoScaled(boolean autoScale) {
    if (autoScaled != autoScale) {
      autoScaled = autoScale;
      generatePaths();
    }
  }

  /**
   * Returns whether or not the display is autoscaled.
   * @return true if the Y axis is scaled automatically
   */
  public boolean isAutoScaled() {
    return autoScaled;
  }

  /**
   * Sets whether the displayed sequence trace is shown as the antisense
   * @param antisense
   */
  public void setAntisense(boolean antisense) {
    if (this.antisense != antisense) {
      this.antisense = antisense;
      if (chromat != null) {
        reverseChromat();
      }
    }
  }  

  /**
   * Returns the base color used to highlight selected base calls.
   */
  @BeanProperty(preferred=true, description="The color used to highlight selected base calls in the chromatogram.")
  public Color getSelectionColor() {
    return mSelectColor;
  }

  /**
   * Sets the base color used to highlight selected base calls.
   * @param color
   */
  public void setSelectionColor(Color color) {
    mSelectColor = color;
    mSelectionColor = new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), HIGHLIGHTALPHA);
  }
  
  /**
   * The color used for highlighted base calls.
   */  
  public Color getHighlightColor() {
    return mColorH;
  }

  /**
   * The color used for highlighted base calls.
   */
  @BeanProperty(preferred=true, description="The color used for highlighted base calls in the chromatogram.")
  public void setHighlightColor(Color color) {
    mColorH = color;
    ColorH = new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), HIGHLIGHTALPHA);
  }

  private void getFocus() {
    this.requestFocus();

  }

  /**
   *
   * @return true if displaying the sequence trace as the antisense.
   */
  public boolean getAntisense() {
    return antisense;
  }

  /**
   * Set the scaling for the X axis (BP).
   * @param xScale A multiplier value for scaling the BP's displayed on the X scale.
   */
  public void setScaleX(int xScale) {
    int first = drawStart;
    scaleX = xScale;
    updateScrollBar();
    hScroll.setValue(first * scaleX);
    generatePaths();
  }

  /**
   * Set the scaling for the Y axis. Only used if autoScaled is turned off.
   * @param yScale  An integer value between 0 and 100, where 100 is full scaling (no resize).
   */
  public void setScaleY(int yScale) {
    setScaleY((float) yScale / 100f);
  }

  private void setScaleY(float yScale) {
    scaleY = yScale;
    generatePaths();
  }

  /**
   * Get the scale of the Y axis, an integer value between 0-100.  Only used if
   * autoScaled is not set.
   * @return 100 for full scaling (no resize).
   */
  public int getScaleY() {
    return (int) (100f * scaleY);
  }


  @Override
  public void displayPanelMouseDragged(MouseEvent e) {
    mouseX2 = e.getX();
    repaint();
  }

  @Override
  public void displayPanelMouseMoved(MouseEvent e) {
    mouseX = e.getX();
    mouseX2 = mouseX;
    repaint();
  }

  @Override
  public void displayPanelMousePressed(MouseEvent e) {
    getFocus();
    mouseX = e.getX();
    mouseX2 = mouseX;
    mouseDown = true;
    repaint();
  }

  @Override
  public void displayPanelMouseReleased(MouseEvent e) {
    int wd = this.getWidth();
    if (mouseX != mouseX2) {
      if (mouseX > mouseX2) {
        this.highlightStart = (int) convertValue(mouseX2, 0, wd, drawStart, drawStop);
        this.highlightStop = (int) convertValue(mouseX, 0, wd, drawStart, drawStop);
        this.setPosition();
      } else {
        this.highlightStart = (int) convertValue(mouseX, 0, wd, drawStart, drawStop);
        this.highlightStop = (int) convertValue(mouseX2, 0, wd, drawStart, drawStop);
        this.setPosition();
      }
      mouseX = e.getX();
      mouseDown = false;
    } else {
      mouseX = e.getX();
      mouseDown = false;
      hLeft = -1;
      hRight = -1;
      this.highlightStart = -1;
      this.highlightStop = -1;
      repaint();
    }
  }

  @Override
  public void displayPanelMouseEntered(MouseEvent e) {
    mouseOver = true;
    repaint();
  }

  @Override
  public void displayPanelMouseExited(MouseEvent e) {
    mouseOver = false;
    repaint();
  }

  @Override
  public void displayPanelMouseWheelMoved(MouseWheelEvent e) {
    //wheel with meta or control held is ignored
    if (!e.isMetaDown() && !e.isControlDown()) {
      if (e.getWheelRotation() > 0) {
        this.scrollRight();
      } else {
        this.scrollLeft();
      }
    }
  }

  @Override
  public void hScrollValueChanged(long newValue) {
    setPosition((int) newValue);
  }




  /**
   * Constructor for Chromatogram Window
   */
  public ChromatWindow() {

    hScroll = this.getHScrollBar();
    vScroll = this.getVScrollBar();
    loadDefaultColors();

    setScrollBars(0);
    setHandleMouseWheel(true);
    setHandleMouseMotion(true);

  }
  
    private void loadDefaultColors(){
    Color bColor = javax.swing.UIManager.getColor("MolBioTools.ChromatWindow.background");        
        if (bColor==null) {
          bColor = Color.white;
        }
        setBackground(bColor);
    Color color = javax.swing.UIManager.getColor("MolBioTools.ChromatWindow.colorA");
    if (color!=null) {
      colorA = color;
    }
    color = javax.swing.UIManager.getColor("MolBioTools.ChromatWindow.colorT");
    if (color!=null) {
      colorT = color;
    }
    color = javax.swing.UIManager.getColor("MolBioTools.ChromatWindow.colorG");
    if (color!=null) {
      colorG = color;
    }
    color = javax.swing.UIManager.getColor("MolBioTools.ChromatWindow.colorC");
    if (color!=null) {
      colorC = color;
    }
    color = javax.swing.UIManager.getColor("MolBioTools.ChromatWindow.bordercolorA");
    if (color!=null) {
      bColorA = color;
    }
    color = javax.swing.UIManager.getColor("MolBioTools.ChromatWindow.bordercolorT");
    if (color!=null) {
      bColorT = color;
    }
    color = javax.swing.UIManager.getColor("MolBioTools.ChromatWindow.bordercolorG");
    if (color!=null) {
      bColorG = color;
    }
    color = javax.swing.UIManager.getColor("MolBioTools.ChromatWindow.bordercolorC");
    if (color!=null) {
      bColorC = color;
    }   
    }
  
  @Override
  public void setBackground(Color color){
    if (color!=null){
      super.setBackground(color);
      backColor = color;
    }
  }

  /**
   * Set the current location in the Chromatogram window.
   * @param index
   */
  public void setPosition(int index) {
    this.index = index;
    if (chromat != null) {
      generatePaths();
    }
  }

  public void setPosition() {
    if (chromat != null) {
      generatePaths();
    }
  }

  private void reverseChromat() {
    // Before the first paint there are no draw calls yet; generatePaths below builds them from the
    // reversed base positions.
    if (drawCalls == null) {
      drawCalls = new int[0];
    }
    //base positions
    int cIndex = drawCalls.length - 1;
    int[] tmpDrawCalls = new int[drawCalls.length];
    // drawCalls holds 1-based base numbers, so a call n becomes Seq.length - n; entries of 0 (no
    // call) become Seq.length and are not kept apart from real calls.
    for (int x = 0; x < drawCalls.length; x++) {
      tmpDrawCalls[cIndex] = Seq.length - drawCalls[x];
      cIndex--;
    }
    basePos = reverseArray(basePos);
    // The calls are numbered again from the new start, to match the reversed Seq.
    for (int x = 0; x < basePos.length; x++) {
      if (basePos[x] > 0) {
        basePos[x] = Seq.length + 1 - basePos[x];
      }
    }
    confCalls = reverseArray(confCalls);
    DNA.complementSequenceArray(Seq);
    seqString = DNA.getAntisense(seqString);
    drawCalls = tmpDrawCalls;
    //reverse the trace data
    short[] newT = reverseArray(chromat.aTrace);
    short[] newA = reverseArray(chromat.tTrace);
    short[] newG = reverseArray(chromat.cTrace);
    short[] newC = reverseArray(chromat.gTrace);
    chromat.aTrace = newA;
    chromat.tTrace = newT;
    chromat.cTrace = newC;
    chromat.gTrace = newG;
    //set position and highlight: the points in view and the highlight are mirrored
    index = (chromat.aTrace.length - 1 - drawStop) * scaleX;
    int oldStart = highlightStart;
    highlightStart = chromat.aTrace.length - 1 - highlightStop;
    highlightStop = chromat.aTrace.length - 1 - oldStart;
    lastMatch = Seq.length - lastMatch - lastFind.length();
    generatePaths();
    // The paths are rebuilt before the scroll bar moves, so drawStart and drawStop already match
    // the new orientation when the scroll callback runs.
    hScroll.setValue(index);
    repaint();
  }

  private int[] reverseArray(int[] array) {
    int[] val = new int[array.length];
    int cIndex = array.length - 1;
    for (int x = 0; x < array.length; x++) {
      val[cIndex] = array[x];
      cIndex--;
    }
    return val;
  }

  private short[] reverseArray(short[] array) {
    short[] val = new short[array.length];
    int cIndex = array.length - 1;
    for (int x = 0; x < array.length; x++) {
      val[cIndex] = array[x];
      cIndex--;
    }
    return val;
  }

  private void generatePaths() {
    if (index == -1) {
      return;
    }
    // index is counted in trace points times scaleX; with scaleX 3, an index of 30 starts drawing
    // at trace point 10.
    int cIndex = this.index / scaleX;
    // CONFBOT is set from font metrics in setCharWd, so the canvas top is wrong until a font is
    // measured. This happens either through setFont or on the first paint.
    canvasTop = CONFBOT + 1;
    panelHt = displayPanel.getHeight();
    canvasHt = panelHt - canvasTop;
    float yScale;
    if (autoScaled) {
      yScale = getAutoScaleY();
    } else {
      yScale = scaleY;
    }

    pathA = new GeneralPath();
    pathT = new GeneralPath();
    pathC = new GeneralPath();
    pathG = new GeneralPath();
    pathConf = new GeneralPath(); //confidence lines path
    //set starting zero points - panelHt is the height of the trace canvas in pixels

    pathA.moveTo(0, panelHt);
    pathT.moveTo(0, panelHt);
    pathC.moveTo(0, panelHt);
    pathG.moveTo(0, panelHt);

    drawStart = cIndex;
    // drawStop is clamped to the last trace point and to no less than 0, so a short trace or a
    // narrow panel never reads past the arrays.
    drawStop = Math.max(0, Math.min(drawStart + panelWd / scaleX - 1, chromat.aTrace.length - 1));
    
    // The selection is dropped from view when it ends before the window or starts after it; hLeft
    // of -1 tells paintCurve to draw no highlight.
    if (highlightStart == -1 || highlightStop <= drawStart || highlightStart > drawStop) {
      hLeft = -1;
      hRight = -1;
    } else {
      if (highlightStart <= drawStart) {
        hLeft = 0;
      } else {
        hLeft = scaleX * (highlightStart - drawStart);
      }
      if (highlightStop >= drawStop) {
        // A selection running past the right edge is stretched toward the panel width, minus its
        // left offset.
        hRight = scaleX * (panelWd - hLeft);
      } else {
        // hRight is a width in pixels, not an end coordinate, because it is passed straight to
        // fillRect as the width.
        hRight = scaleX * (highlightStop - drawStart) - hLeft;
      }
    }
    drawCalls = new int[drawStop - drawStart + 1];
    int x = 0;
    int sx;
    //CONFBOT is the Y value for the base call black area
    pathConf.moveTo(panelWd + 1, CONFBOT);
    pathConf.lineTo(-1, CONFBOT);
    if (drawStart > -1) {
      pathConf.lineTo(-1, confCalls[drawStart]);
    }
    sx = 0;
    for (cIndex = drawStart; cIndex <= drawStop; cIndex++) {
      
      try {

        sx = scaleX * x;
        pathA.lineTo(sx, panelHt - (yScale * chromat.aTrace[cIndex]));
        pathT.lineTo(sx, panelHt - (yScale * chromat.tTrace[cIndex]));
        pathC.lineTo(sx, panelHt - ((yScale * chromat.cTrace[cIndex])));
        pathG.lineTo(sx, panelHt - ((yScale * chromat.gTrace[cIndex])));

        // A basePos value of 0 marks a trace point with no base call; only called points add
        // confidence vertices and letters.
        if (basePos[cIndex] > 0) {
          drawCalls[x] = basePos[cIndex];
          if (cIndex < confCalls.length + 1) {
            pathConf.lineTo(sx, confCalls[cIndex]);
          }
          if (cIndex < this.callsFound) {
            // This reads confCalls at cIndex + 1, which goes out of range on the last point; the
            // catch below logs it and skips the rest of that point.
            pathConf.lineTo(sx + 1, confCalls[cIndex + 1]);
          }
        }

        x++;
      
       } catch (Exception e) {
            System.err.println(e.getLocalizedMessage());
        }
    }//for
    
    //set ending zero points
    int fx = (drawStop == chromat.aTrace.length - 1) ? sx : panelWd + 1;
    pathA.lineTo(fx, panelHt + 1);
    pathT.lineTo(fx, panelHt + 1);
    pathC.lineTo(fx, panelHt + 1);
    pathG.lineTo(fx, panelHt + 1);
    pathConf.lineTo(panelWd + 1, confCalls[drawStop]);
    //establish each base path as a closed area
    pathA.closePath();
    pathT.closePath();
    pathC.closePath();
    pathG.closePath();
    //add ending points and close conf path;
    pathConf.closePath();
    this.repaint();
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    setCharWd(this.getGraphicsBuffer());
  }

  private void setCharWd(Graphics g) {
    charHt = g.getFontMetrics().getAscent();
    charAWd = g.getFontMetrics().charWidth('A');
    charCWd = g.getFontMetrics().charWidth('C');
    charGWd = g.getFontMetrics().charWidth('G');
    charTWd = g.getFontMetrics().charWidth('T');
    charNWd = g.getFontMetrics().charWidth('N');
    charAWdHalf = charAWd / 2;
    charTWdHalf = charTWd / 2;
    charGWdHalf = charGWd / 2;
    charCWdHalf = charCWd / 2;
    charNWdHalf = charNWd / 2;
    // Odd widths round the half width up; for example, a 7-pixel glyph gives 4 and not 3, which
    // centres the letter over its trace point.
    if (charAWd % 2 == 1) {
      charAWdHalf++;
    }
    if (charTWd % 2 == 1) {
      charTWdHalf++;
    }
    if (charCWd % 2 == 1) {
      charCWdHalf++;
    }
    if (charGWd % 2 == 1) {
      charGWdHalf++;
    }
    if (charNWd % 2 == 1) {
      charNWdHalf++;
    }
    // These static bands are stacked from the top: numbers, then letters, then a 15-pixel
    // confidence strip whose bars rise at most 10 pixels. Because they are static, every instance
    // shares the values from the last font measured.
    NUMBOT = charHt;
    TEXTBOT = NUMBOT + charHt;
    CONFBOT = TEXTBOT + 15;
    CONFTOP = CONFBOT - 10;
  }

  private void paintCurve(Graphics g) {
    if (charHt == 0) {
      setCharWd(g);
    }
    canvasTop = CONFBOT + 1;
    canvasHt = panelHt - canvasTop;

    if (index == -1) {
      return;
    }
    Graphics2D g2d = (Graphics2D) g;
    //Fill background
    g2d.setColor(this.backColor);
    // The fill is inset one pixel on each side, leaving the panel edge unpainted.
    g2d.fillRect(1, 1, panelWd-2, panelHt-2);
    //Anti-aliasing rendering
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    //Background highlighting <<<<<<
    if (hLeft > -1) {
      g2d.setColor(ColorH);
      g2d.fillRect(hLeft, 1, hRight, panelHt);
    }
    if (mouseOver) {
      g2d.setColor(mSelectionColor);
      g2d.setStroke(new BasicStroke(2));
      // A plain click or hover draws a cursor line; only a drag with distinct ends draws a filled
      // selection band.
      if ((!mouseDown) | (mouseX == mouseX2)) {
        g2d.drawLine(mouseX, TEXTBOT, mouseX, panelHt);
      } else {
        if (mouseX < mouseX2) {
          g2d.fillRect(mouseX, 1, mouseX2 - mouseX, panelHt);
        } else {
          g2d.fillRect(mouseX2, 1, mouseX - mouseX2, panelHt);
        }
      }
    }
    //Trace Fill <<<<<<<<<<<<
    g2d.setClip(0, canvasTop, panelWd, canvasHt);
    if (showG) {
      g2d.setColor(colorG);
      g2d.fill(pathG);
    }
    if (showA) {
      g2d.setColor(colorA);
      g2d.fill(pathA);
    }
    if (showT) {
      g2d.setColor(colorT);
      g2d.fill(pathT);
    }
    if (showC) {
      g2d.setColor(colorC);
      g2d.fill(pathC);
    }
    //Trace contour <<<<<<<<
    g2d.setStroke(new BasicStroke(2));
    if (showG) {
      g2d.setColor(bColorG);
      g2d.draw(pathG);
    }
    if (showA) {
      g2d.setColor(bColorA);
      g2d.draw(pathA);
    }
    if (showT) {
      g2d.setColor(bColorT);
      g2d.draw(pathT);
    }
    if (showC) {
      g2d.setColor(bColorC);
      g2d.draw(pathC);
    }
    //Remove clip area
    g2d.setClip(0, 0, panelWd, panelHt);
    //Confidence areas <<<<<<<<<<
    g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
    g2d.setColor(this.bColorA);
    g2d.fill(pathConf);
    //Letters BP
    g2d.setColor(Color.BLACK);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

    g2d.drawLine(0, NUMBOT + 1, panelWd, NUMBOT + 1);
    g2d.drawLine(0, CONFBOT, panelWd, CONFBOT);
    int charWdHalf;
    for (int cIndex = 0; cIndex < drawCalls.length; cIndex++) {
      if (drawCalls[cIndex] > 0) {
        // Base numbers are 1-based, so they index Seq with a minus one. Any symbol other than A,
        // C, G or T is drawn as N.
        switch (Seq[drawCalls[cIndex] - 1]) {
          case 'A':
            g2d.setColor(this.bColorA);
            g2d.drawString("A", (scaleX * cIndex) - charAWdHalf, TEXTBOT);
            charWdHalf = charAWdHalf;
            break;
          case 'C':
            g2d.setColor(this.bColorC);
            g2d.drawString("C", (scaleX * cIndex) - charCWdHalf, TEXTBOT);
            charWdHalf = charCWdHalf;
            break;
          case 'G':
            g2d.setColor(this.bColorG);
            g2d.drawString("G", (scaleX * cIndex) - charGWdHalf, TEXTBOT);
            charWdHalf = charGWdHalf;
            break;
          case 'T':
            g2d.setColor(this.bColorT);
            g2d.drawString("T", (scaleX * cIndex) - charTWdHalf, TEXTBOT);
            charWdHalf = charTWdHalf;
            break;
          default:
            g2d.setColor(this.bColorG);
            g2d.drawString("N", (scaleX * cIndex) - charNWdHalf, TEXTBOT);
            charWdHalf = charNWdHalf;
            break;
        }
        // Every tenth base gets a grid line and its number, centred with the half width of the
        // letter just drawn.
        if (drawCalls[cIndex] % 10 == 0) {
          g2d.drawLine(scaleX * cIndex, CONFBOT + 1, scaleX * cIndex, panelHt);
          g2d.drawString(String.valueOf(drawCalls[cIndex]), (scaleX * cIndex) - charWdHalf, NUMBOT);
        }
      }
    }
  } 
  
  
  @Override
  public void customDisplayPaint(Graphics g, int Width, int Height) {
    if (isLoaded) {
      paintCurve(g);
    }
  }

  public void TogglePeaksA() {
    showA = !showA;
    repaint();
  }

  public void TogglePeaksC() {
    showC = !showC;
    repaint();
  }

  public void TogglePeaksG() {
    showG = !showG;
    repaint();
  }

  public void TogglePeaksT() {
    showT = !showT;
    repaint();
  }

  public int length() {
    if (chromat.aTrace != null) {
      return chromat.aTrace.length;
    } else {
      return 0;
    }
  }

  /**
   * Sets the chromatogram object to display.
   * @param chromat A chromatogram object.
   */
  public void setChromat(Chromatogram chromat) {
    //clone is done so that reversing the traces does not change the caller's object
    this.chromat = chromat.clone();
    getMaxPeak();
    // This must run after getMaxPeak and before updateScrollBar. It also depends on CONFBOT, so
    // confidence heights computed before fonts are measured use a CONFBOT of 0.
    SetCallPositions(); //sets Seq, basePos and conf data
    updateScrollBar();
    isLoaded = true;
    hScroll.setMinimum(0);
    hScroll.setValue(0);
    // index is set last; until then it is -1 and generatePaths and paintCurve do nothing. The
    // paths are built at once, as the first paint can come before the panel is resized.
    index = 0;
    generatePaths();
  }
  int maxPeak = 0;

  private float getAutoScaleY() {
    // The scale fits the highest peak of any channel into the canvas height; for example, a
    // 200-pixel canvas and a peak of 1000 give 0.2. If every trace is 0, maxPeak is 0 and the
    // division gives Infinity.
    return (float) canvasHt / maxPeak;
  }

  private void getMaxPeak() {
    int x;
    maxPeak = 0;
    for (x = 0; x < chromat.aTrace.length; x++) {
      if (chromat.aTrace[x] > maxPeak) {
        maxPeak = chromat.aTrace[x];
      }
      if (chromat.tTrace[x] > maxPeak) {
        maxPeak = chromat.tTrace[x];
      }
      if (chromat.cTrace[x] > maxPeak) {
        maxPeak = chromat.cTrace[x];
      }
      if (chromat.gTrace[x] > maxPeak) {
        maxPeak = chromat.gTrace[x];
      }
    }
  }

  private void updateScrollBar() {
    if ((hScroll != null) & (chromat != null)) {
      // The scroll range is in the same scaled units as index, less one screen of points.
      int max = chromat.aTrace.length * this.scaleX - panelWd;
      hScroll.setMaximum(max);
      hScroll.setBlockIncrement(max / 10);
    }
  }

  private void SetCallPositions() {
    int index;
    int prevPos = 0, confStep;
    int x = 1;
    int pos = 0; // position of the called base in the trace
    Seq = chromat.sequence.toCharArray();
    seqString = chromat.sequence;
    byte tmpConfs[] = chromat.conf.getBytes(StandardCharsets.US_ASCII);
    callsFound = chromat.aTrace.length; // the number of trace data points
    basePos = new int[callsFound];
    confCalls = new int[callsFound];

    // The first point starts at the baseline, so interpolation from position 0 begins at zero
    // confidence height.
    confCalls[0] = CONFBOT;
    // Confidences are used only when there is exactly one byte per called base; otherwise all bars
    // sit flat at CONFBOT.
    boolean haveConfs = ((tmpConfs != null) && (tmpConfs.length > 0) && (tmpConfs.length == chromat.basePos.length));
    //chromat.basePos.length should be equal to the number of called bases
    for (index = 0; index < chromat.basePos.length; index++) {
      pos = chromat.basePos[index]; // position of the called base in the trace
      if ((pos > -1) & (pos < callsFound)) {
        if (haveConfs) {
          // A quality byte is scaled to at most about 10 pixels above the baseline; for example, a
          // value of 55 gives CONFBOT - 12.
          confCalls[pos] = CONFBOT - (tmpConfs[x - 1] * 10 / 55) - 2;
        } else {
          confCalls[pos] = CONFBOT;
        }
        basePos[pos] = x;
        // Points between two calls are filled by linear steps. Integer division drops the
        // remainder, so the last step before a call may be short.
        if (prevPos < pos) {
          //find delta -
          confStep = (confCalls[pos] - confCalls[prevPos]) / (pos - prevPos);
          for (int midPos = prevPos + 1; midPos < pos; midPos++) {
            confCalls[midPos] = confCalls[midPos - 1] + confStep;
          }
        }
        prevPos = pos;
      }
      x++;
    }
    // After the last call, the rest of the trace drops to the baseline.
    if (pos < callsFound) { //pos may lie beyond the end of the trace
      for (int uncalledConf = pos + 1; uncalledConf < callsFound; uncalledConf++) {
        confCalls[uncalledConf] = CONFBOT;
      }
    }
  }

  private String lastFind = "";
  private int lastMatch = -1; // 0-based start of the match shown last

  /**
   * Goes to the next match of the last sequence searched for and highlights it.
   * @return true if a later match was found
   */
  public boolean findNext() {
    return goToMatch(lastFind, seqString.indexOf(lastFind.toUpperCase(), lastMatch + 1), true, -1);
  }

  /**
   * Goes to the previous match of the last sequence searched for and highlights it.
   * @return true if an earlier match was found
   */
  public boolean findPrevious() {
    return goToMatch(lastFind, seqString.lastIndexOf(lastFind.toUpperCase(), lastMatch - 1), true, -1);
  }

  private int getCharWidth(int index) {
    if ((index < chromat.sequence.length()) && (charAWd != 0)) {
      switch (chromat.sequence.charAt(index)) {
        case 'A':
          return charAWd;
        case 'C':
          return charCWd;
        case 'N':
          return charNWd;
        case 'T':
          return charTWd;
        default:
          return charGWd;
      }
    }
    return charGWd;
  }

  private int getCharHalfWidth(int index) {
    if ((index < chromat.sequence.length()) && (charAWdHalf != 0)) {
      switch (chromat.sequence.charAt(index)) {
        case 'A':
          return charAWdHalf;
        case 'C':
          return charCWdHalf;
        case 'N':
          return charNWdHalf;
        case 'T':
          return charTWdHalf;
        default:
          return charGWdHalf;
      }
    }
    return charGWdHalf;
  }

  /**
   * Sets the range of bases to highlight in the display.
   * @param start The starting base of the range to highlight, starting from one.
   * @param stop The ending base of the range to highlight, inclusive.
   */
  public void setHighlight(int start, int stop) {
    if (isLoaded == false) {
      return;
    }
    int absStart = start;
    int absStop = stop;
    this.highlightStart = -1;
    this.highlightStop = -1;
    // start and stop are incremented but never read after this; matching uses the unchanged
    // absStart and absStop.
    start++;
    stop++;
    int cPos = 0;
    for (int x = 0; x < basePos.length; x++) {
      if (basePos[x] > 0) {
        cPos++;
        if (cPos == absStart) {
          // The highlight is widened by half a letter on the left and by the rest of the letter on
          // the right, so it spans the drawn glyph in trace units.
          this.highlightStart = x - this.getCharHalfWidth(absStart);
        }
        if (cPos == absStop) {
          this.highlightStop = x - this.getCharHalfWidth(absStop) + this.getCharWidth(absStop);
          break;
        }
      }
    }
  }

  /**
   * Retrieve a position of the first occurrence of a sequence in the trace.
   * @param Sequence A sequence or subsequence to search for in the trace.
   * @return The position of the first sequence match in the trace.
   */
  public int FirstMatch(String Sequence) {
    return seqString.indexOf(Sequence.toUpperCase());
  }

  /**
   *  Goes to the first matching sequence in the chromatograph and highlights it.
   *  The first matching sequence will move to the start of the screen and be highlighted.
   *  The length of the sequence match should be the same as the query.
   *  Use h-Scroll to view other matches.
   * @param Sequence
   * @return returns true if match found
   */
  public boolean goToFirstMatch(String Sequence) {
    return goToFirstMatch(Sequence, true, -1);

  }

  /**
   *  Goes to the first matching sequence in the chromatograph and highlights it.
   *  The first matching sequence will move to the start of the screen and be highlighted.
   *  The length of the sequence match should be the same as the query.
   *  Use h-Scroll to view other matches.
   * @param Sequence
   * @param highlightSeq Determines whether to highlight the sequence
   * @return returns true if match found
   */
  public boolean goToFirstMatch(String Sequence, boolean highlightSeq) {
    return goToFirstMatch(Sequence, highlightSeq, -1);
  }

  /**
   *  Goes to the first matching sequence in the chromatograph and highlights it.
   *  The first matching sequence will move to the start of the screen and be highlighted.
   * @param Sequence
   * @param highlightLength The length of the sequence match to be highlighted
   * @return returns true if match found
   */
  public boolean goToFirstMatch(String Sequence, int highlightLength) {
    return goToFirstMatch(Sequence, true, highlightLength);
  }

  
  /**
   *  Goes to the first matching sequence in the chromatograph and highlights it.  
   *  If highlighting is not requested, a previous highlight remains. 
   *  The first matching sequence will move to the start of the screen and be highlighted.   
   * @param Sequence
   * @param highlightSeq Determines whether to highlight the sequence
   * @param highlightLen The length of the sequence match to be highlighted, -1 for the length of Sequence
   * @return returns true if match found
   */
  public boolean goToFirstMatch(String Sequence, boolean highlightSeq, int highlightLen) {
    lastFind = Sequence;
    lastMatch = -1;
    return goToMatch(Sequence, FirstMatch(Sequence), highlightSeq, highlightLen);
  }

  private boolean goToMatch(String Sequence, int findStart, boolean highlightSeq, int highlightLen) {
    if (findStart > -1) {
      lastMatch = findStart;
      // indexOf is 0-based while setHighlight counts bases from one.
      findStart++; //for 1-based sequences
      if (highlightSeq) {
        if (highlightLen == -1) {
          setHighlight(findStart, findStart + Sequence.length() - 1);
        } else if (highlightLen > 0) {
          setHighlight(findStart, findStart + highlightLen - 1);
        }
      }
      boolean highlighted = highlightSeq && (highlightLen == -1 || highlightLen > 0);
      int matchStart = highlighted ? highlightStart : tracePosOf(findStart);
      int matchStop = highlighted ? highlightStop : matchStart;
      // If the match already fits in the current window, the view stays put; otherwise the
      // match is scrolled near the left edge.
      if (matchStart >= drawStart && matchStop <= drawStop) {
        this.hScroll.setValue(drawStart * scaleX);
        this.setPosition();
      } else {
        this.hScroll.setValue(matchStart * scaleX - charGWdHalf);
      }
      return true;
    } else {
      return false;
    }
  }  

  private int tracePosOf(int base) {
    for (int x = 0; basePos != null && x < basePos.length; x++) {
      if (basePos[x] == base) {
        return x;
      }
    }
    return -1;
  }

  @Override
  public void displayPanelResized(int width, int height) {
    this.panelWd = width;
    this.panelHt = height;
    updateScrollBar();
    if (chromat != null) {
      generatePaths();
    }
  }

  /**
   * A scroll function for viewing the trace to the right.
   */
  public void scrollRight() {
    this.hScroll.setValue(this.hScroll.getValue() + this.getWidth() / 4);
  }

  /**
   * A scroll function for viewing the trace to the left.
   */  
  public void scrollLeft() {
    this.hScroll.setValue(this.hScroll.getValue() - this.getWidth() / 4);
  }

  /**
   * Scrolls to the start of the trace.
   */  
  public void scrollToStart() {
    this.hScroll.setValue(0);
  }

  /**
   *  Scrolls to the end of the trace.
   */  
  public void scrollToEnd() {
    this.hScroll.setValue(hScroll.getMaximum());
  }

  private static float convertValue(int Value, int InputMin, int InputMax, int OutputMin, int OutputMax) {
    // This is a linear map from one range to another; for example, x 150 on a 300-pixel panel over
    // points 100..200 gives 150.
    return ((float) (Value - InputMin) / (InputMax - InputMin) * (OutputMax - OutputMin) + OutputMin);
  }
}
