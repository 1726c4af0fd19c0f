/*
 * Stand-in for the cylinder renderer of JFreeChart's demo collection, which no registry serves.
 * QPCCylinderChart only builds it and calls BarRenderer setters on it: a plain 3D bar renderer is enough.
 */
package demo;

import org.jfree.chart.renderer.category.BarRenderer3D;

public class CylinderRenderer extends BarRenderer3D {
}
