package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * The pie chart.
 * @see PieSeries
 * @see PieSector
 * @see PieChartTypeEnum
 * @see PieChartLabelTypeEnum
 */
public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
	private AttributeEnum _labelType;
	private AttributeNumber _levelStepFactor;
	private AttributeNumber _maxNumLevels;
	private AttributeEnum _labelFiltering;
	/**
	 * Holds PieSeries elements; their order sets the global sector numbering.
	 */
	private Vector theSeries;
	private boolean _regeneratePieChart;
	/**
	 * Holds either one box per sector while staggering, or one entry per series for the final
	 * filtering.
	 */
	private PolygonOverlapUtil _chartPolygonOverlapUtil = null;
	/**
	 * Scratch object rebuilt for each series during non-ring staggering.
	 */
	private PolygonOverlapUtil _seriesPolygonOverlapUtil = null;

	/**
	 * Generates the labels for the PieChart.
	 * The bounding boxes of the labels of all series are gathered first, and overlapping
	 * labels are then staggered to other levels or filtered out, taking all series into account.
	 * @param p_context The Context.
	 */
	private void regenerateLabels(Context p_context)
	{
		// Nothing is done when labels are turned off.
		if (_labelType.getValue() != PieChartLabelTypeEnum.NONE) {
			int l_totalSectors = 0;
			boolean l_labelWithinSeriesOnly = false;
			boolean l_filtering = _labelFiltering.getValue() != PieLabelFilteringEnum.NONE;
			int l_numSeries = theSeries.size();
			PieSector l_sector;
			PieSeries l_pieSeries;
			ArrayPointFloat3 l_LabelBackgroundVertices;
			LabelFilteringEnum l_specialLabelFiltering;

			// Reset the level parameters of all sectors and check whether any series uses label fitting.
			for (int l_series = 0; l_series < l_numSeries; l_series++)
			{
				l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
				// One series with label fitting is enough to switch every series to per-sector box
				// gathering and staggering.
				l_labelWithinSeriesOnly = l_labelWithinSeriesOnly || PieLabelFittingEnum.NONE != l_pieSeries.getLabelFitting();
				l_totalSectors = l_pieSeries.getNumSectors();
				for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++)
				{
					l_sector = l_pieSeries.getSector(l_sectors);
					if (l_sector.hasLabel())
						_regeneratePieChart = _regeneratePieChart || l_sector.resetLevelParameters();
					else
						l_sector.resetLevelParameters();
				}
			}

			// Gather the label bounding boxes of each series, or generate the labels directly if neither fitting nor filtering is wanted.
			for (int l_series = 0; l_series < l_numSeries; l_series++)
			{
				l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
				// Boxes of series using label fitting take part in filtering; those of other
				// series are never filtered out.
				l_specialLabelFiltering = (l_pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE)?LabelFilteringEnum.NONE:LabelFilteringEnum.ALL;

				// vertex points defining the boxes.
				ArrayPointFloat3 l_specialLabelBoxes = new ArrayPointFloat3(new Dimensions(0));
				// label priorities of the boxes (only for filtering by percent)
				ArrayDouble l_specialLabelPriorities = new ArrayDouble(new Dimensions(0));
				// When none of these holds, the series gathers nothing and generates no label
				// here.
				if (_regeneratePieChart || l_labelWithinSeriesOnly || l_filtering) {
					l_totalSectors = l_pieSeries.getNumSectors();
					for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++)
					{
						l_sector = l_pieSeries.getSector(l_sectors);
						if (!l_labelWithinSeriesOnly) {
							if (l_filtering) {
								if (l_sector.hasLabel()) {
									ArrayPointFloat3 l_vertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
									for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
										l_specialLabelBoxes.pushBack(l_vertices.getValue(l_j));
									// Priorities are pushed once per vertex to stay aligned with
									// the boxes. SMALLER_OF_THE_TWO negates the percent, so 10%
									// (-10) compares above 30% (-30), reversing the order used by
									// BIGGER_OF_THE_TWO.
									if (_labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO) {
										double l_labelPriority = l_sector.getPercent();
										for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
											l_specialLabelPriorities.pushBack(-l_labelPriority);
									} else if (_labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO) {
										double l_labelPriority = l_sector.getPercent();
										for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
											l_specialLabelPriorities.pushBack(l_labelPriority);
									}
								}
							} else {
								l_sector.generateLabel();
							}
						} else {
							// Pass this sector's label bounding box to the chart level filtering object.
							l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
							// Every sector adds an entry here, labelled or not. A sector's entry
							// index is the sector count of all earlier series plus its own index,
							// and the staggering below relies on that numbering.
							_chartPolygonOverlapUtil.addBoundingBoxes(l_LabelBackgroundVertices, l_specialLabelFiltering);
						}
					}
					// Add the gathered boxes of the series with the filtering parameters determined.
					if (!l_labelWithinSeriesOnly && l_filtering) {
						if (_labelFiltering.getValue() != PieLabelFilteringEnum.SMALLER_OF_THE_TWO && _labelFiltering.getValue() != PieLabelFilteringEnum.BIGGER_OF_THE_TWO) {
							LabelFilteringEnum l_lfo;
							if (_labelFiltering.getValue() == PieLabelFilteringEnum.ALL_EXCEPT_AT_ENDS) {
								l_lfo = LabelFilteringEnum.ALL_EXCEPT_AT_ENDS;
							} else {
								l_lfo = LabelFilteringEnum.ALL;
							}
							// One entry per series holds all its labelled boxes, which is why the
							// final lookup indexes the flags by series.
							_chartPolygonOverlapUtil.addBoundingBoxes(l_specialLabelBoxes, l_lfo);
						} else {
							_chartPolygonOverlapUtil.addBoundingBoxes(l_specialLabelBoxes, LabelFilteringEnum.ALL, l_specialLabelPriorities);
						}
					}
				}
			}

			// Now that the bounding boxes have been gathered, check whether any of them overlap.
			boolean l_areOverlappingBoundingBoxes = false;
			// Overlap is only looked for when label fitting is in use; otherwise the flag stays
			// false and neither staggering loop runs.
			if (l_labelWithinSeriesOnly) {
				_chartPolygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
				Vector l_filterOutBBs = _chartPolygonOverlapUtil.getFilterOutBoundingBoxes();
				int l_numBBs = l_filterOutBBs.size();
				for (int l_i = 0; l_i < l_numBBs && !l_areOverlappingBoundingBoxes; l_i++) {
					// Each entry holds a single box here, so its first flag tells whether that box
					// is filtered out. Null entries are skipped.
					if (l_filterOutBBs.elementAt(l_i) != null)
						l_areOverlappingBoundingBoxes = ((boolean[]) l_filterOutBBs.elementAt(l_i))[0];
				}
			}

			// Resolve the overlap by staggering the labels.
			if (getType() == PieChartTypeEnum.RING)
			{
				while (l_areOverlappingBoundingBoxes)
				{
					// Once a series changes a label, later series are skipped for this pass, since
					// their clearance radius builds on the earlier series.
					boolean l_foundOverlap = false;
					l_areOverlappingBoundingBoxes = false;
					// This is the outer label radius of the series already handled in this pass.
					// It stays 0.0 for the first series, which is why the clearance branches
					// require l_series > 0.
					double l_nextLabelRadius = 0.0;

					// Use the filtered out labels to determine if there is any overlap among the labels for the entire chart.
					Vector l_filterOutBBs = _chartPolygonOverlapUtil.getFilterOutBoundingBoxes();
					// Global entry index of the first sector of the current series.
					int l_start = 0;

					for (int l_series = 0; l_series < l_numSeries && !l_foundOverlap; l_series++) {
						l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
						l_totalSectors = l_pieSeries.getNumSectors();
						int l_maxPieLevels = l_pieSeries.getMaxNumLevels();
						PieLabelFittingEnum l_labelFitting = l_pieSeries.getLabelFitting();
						boolean l_overlapInSeries = false;
						int l_sectorIndex = l_start;

						if (l_totalSectors != 0) {
							// With NORMAL fitting all labels of the series are moved together if any of them overlaps.
							if (l_labelFitting == PieLabelFittingEnum.NORMAL) {
								// With NORMAL fitting, one filtered-out box is enough to move all
								// labels of the series.
								for (int l_j = 0; l_j < l_totalSectors; l_j++) {
									if (l_filterOutBBs.elementAt(l_sectorIndex) != null
											&& ((boolean[]) l_filterOutBBs.elementAt(l_sectorIndex))[0]) {
										l_overlapInSeries = true;
										break;
									}
									l_sectorIndex++;
								}
								l_sectorIndex = l_start;
							}

							// Determines the one label to bump out for FINELY_STAGGERED fitting, so that never two grow at the same time.
							boolean l_bumpOne = false;
							int l_overlappingSector = 0, l_overlappingSectorIndex = 0;
							double l_localSmallestBB = 0.0;

							for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
								l_sector = l_pieSeries.getSector(l_sectors);
								if (l_sector.hasLabel()) {
									if (l_labelFitting == PieLabelFittingEnum.NORMAL) {
										if (l_overlapInSeries) {
											if (l_series > 0) {
												// A positive distance means this label sits inside
												// the labels of an earlier series, and the offset
												// pushes it out by that much; 1.4 - 1.2 gives 0.2.
												// Otherwise the label moves up one level unless it
												// is already at the last.
												double l_labelRadiusDistanceToExpand = l_nextLabelRadius - l_sector.getLabelRadius();
												if (l_labelRadiusDistanceToExpand > 0.0) {
													l_sector.setLevelRadialOffset(l_labelRadiusDistanceToExpand);
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
												} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
													l_sector.setLevel(l_sector.getLevel() + 1);
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
												}
											} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
												l_sector.setLevel(l_sector.getLevel() + 1);
												l_areOverlappingBoundingBoxes = true;
												l_foundOverlap = true;
											}
											l_specialLabelFiltering = (l_pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE)?LabelFilteringEnum.NONE:LabelFilteringEnum.ALL;
											l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
											// The level is checked after any raise above, so a
											// label that has just reached the last level is
											// exempted at once.
											if (l_sector.getLevel() == l_maxPieLevels - 1) {
												// at the last level the bounding box is no longer filtered
												l_specialLabelFiltering = LabelFilteringEnum.NONE;
											}
											_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
										} else if (l_series > 0) {
											double l_labelRadiusDistanceToExpand = l_nextLabelRadius - l_sector.getLabelRadius();
											if (l_labelRadiusDistanceToExpand > 0.0) {
												l_sector.setLevelRadialOffset(l_labelRadiusDistanceToExpand);
												l_areOverlappingBoundingBoxes = true;
												l_foundOverlap = true;
												// regenerate the bounding box to account for the radial change
												l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
												_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices);
											} else {
												// The label is clear of earlier series and not
												// overlapping, so its box is exempted from further
												// filtering.
												_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, LabelFilteringEnum.NONE);
											}
										} else {
											// With a single series there is nothing to keep clear
											// of, so the rest of the series is left unchanged.
											if (l_numSeries <= 1)
												break;
											_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, LabelFilteringEnum.NONE);
										}
									} else if (l_filterOutBBs.elementAt(l_sectorIndex) != null
											&& ((boolean[]) l_filterOutBBs.elementAt(l_sectorIndex))[0]) {
										if (l_labelFitting == PieLabelFittingEnum.COARSELY_STAGGERED) {
											if (l_series > 0) {
												double l_labelRadiusDistanceToExpand = l_nextLabelRadius - l_sector.getLabelRadius();
												if (l_labelRadiusDistanceToExpand > 0.0) {
													l_sector.setLevelRadialOffset(l_labelRadiusDistanceToExpand);
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
												} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
													l_sector.setLevel(l_sector.getLevel() + 1);
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
												}
											} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
												l_sector.setLevel(l_sector.getLevel() + 1);
												l_areOverlappingBoundingBoxes = true;
												l_foundOverlap = true;
											}
											l_specialLabelFiltering = (l_pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE)?LabelFilteringEnum.NONE:LabelFilteringEnum.ALL;
											l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
											if (l_sector.getLevel() == l_maxPieLevels - 1) {
												// at the last level the bounding box is no longer filtered
												l_specialLabelFiltering = LabelFilteringEnum.NONE;
											}
											_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
										} else if (l_labelFitting == PieLabelFittingEnum.FINELY_STAGGERED) {
											// Finely staggered labels are bumped out one at a time: the one whose box has the smallest third coordinate.
											if (l_series > 0) {
												double l_labelRadiusDistanceToExpand = l_nextLabelRadius - l_sector.getLabelRadius();
												if (l_labelRadiusDistanceToExpand > 0.0) {
													l_sector.setLevelRadialOffset(l_labelRadiusDistanceToExpand);
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
												} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
													l_areOverlappingBoundingBoxes = true;
													l_foundOverlap = true;
													if (l_bumpOne) {
														ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_sectorIndex);
														double l_localNewBB = l_tempBoundBox.getValue(0).getValue(2);
														// The box is taken as four vertices; its smallest
														// third coordinate is compared against the current
														// candidate's.
														for (int k = 1; k < 4; k++) {
															l_localNewBB = Math.min(l_localNewBB, l_tempBoundBox.getValue(k).getValue(2));
														}
														// Ties go to the later sector, since the comparison
														// includes equality.
														if (l_localNewBB <= l_localSmallestBB) {
															l_overlappingSector = l_sectors;
															l_overlappingSectorIndex = l_sectorIndex;
															l_localSmallestBB = l_localNewBB;
														}
													} else {
														l_bumpOne = true;
														l_overlappingSector = l_sectors;
														l_overlappingSectorIndex = l_sectorIndex;
														ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_overlappingSectorIndex);
														l_localSmallestBB = l_tempBoundBox.getValue(0).getValue(2);
														for (int k = 1; k < 4; k++) {
															l_localSmallestBB = Math.min(l_localSmallestBB, l_tempBoundBox.getValue(k).getValue(2));
														}
													}
												} else if (l_sector.getLevel() == l_maxPieLevels - 1) {
													// at the last level the bounding box is no longer filtered
													l_specialLabelFiltering = LabelFilteringEnum.NONE;
													_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, l_specialLabelFiltering);
												}
											} else if (l_sector.getLevel() < l_maxPieLevels - 1) {
												l_areOverlappingBoundingBoxes = true;
												l_foundOverlap = true;
												if (l_bumpOne) {
													ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_sectorIndex);
													double l_localNewBB = l_tempBoundBox.getValue(0).getValue(2);
													for (int k = 1; k < 4; k++) {
														l_localNewBB = Math.min(l_localNewBB, l_tempBoundBox.getValue(k).getValue(2));
													}
													if (l_localNewBB <= l_localSmallestBB) {
														l_overlappingSector = l_sectors;
														l_overlappingSectorIndex = l_sectorIndex;
														l_localSmallestBB = l_localNewBB;
													}
												} else {
													l_bumpOne = true;
													l_overlappingSector = l_sectors;
													l_overlappingSectorIndex = l_sectorIndex;
													ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_overlappingSectorIndex);
													l_localSmallestBB = l_tempBoundBox.getValue(0).getValue(2);
													for (int k = 1; k < 4; k++) {
														l_localSmallestBB = Math.min(l_localSmallestBB, l_tempBoundBox.getValue(k).getValue(2));
													}
												}
											} else if (l_sector.getLevel() == l_maxPieLevels - 1) {
												// at the last level the bounding box is no longer filtered
												l_specialLabelFiltering = LabelFilteringEnum.NONE;
												_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, l_specialLabelFiltering);
											}
										}
									} else if (l_series > 0) {
										double l_labelRadiusDistanceToExpand = l_nextLabelRadius - l_sector.getLabelRadius();
										if (l_labelRadiusDistanceToExpand > 0.0) {
											l_sector.setLevelRadialOffset(l_labelRadiusDistanceToExpand);
											l_areOverlappingBoundingBoxes = true;
											l_foundOverlap = true;
											// regenerate the bounding box to account for the radial change
											l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
											_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices);
										} else {
											_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, LabelFilteringEnum.NONE);
										}
									} else if (l_numSeries > 1) {
										_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, LabelFilteringEnum.NONE);
									}
								}
								l_sectorIndex++;
							}
							// if finely-staggered and an overlapping sector was chosen, bump it out one level
							if (l_bumpOne) {
								l_sector = l_pieSeries.getSector(l_overlappingSector);
								l_sector.setLevel(l_sector.getLevel() + 1);
								// Only FINELY_STAGGERED series reach here, so the box stays
								// filtered unless it has reached the last level.
								l_specialLabelFiltering = LabelFilteringEnum.ALL;
								l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
								if (l_sector.getLevel() == l_maxPieLevels - 1) {
									// at the last level the bounding box is no longer filtered
									l_specialLabelFiltering = LabelFilteringEnum.NONE;
								}
								_chartPolygonOverlapUtil.setBoundingBoxes(l_overlappingSectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
							}
							// The labels of the next series must lie outside the labels of this one.
							for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
								l_sector = l_pieSeries.getSector(l_sectors);
								if (l_sector.hasLabel() && l_numSeries > 1) {
									// The clearance radius is the largest next-label radius so
									// far, carried over from earlier series, and is only raised
									// when there is more than one series.
									l_nextLabelRadius = Math.max(l_sector.getNextLabelRadius(), l_nextLabelRadius);
								}
							}
							l_start += l_totalSectors;
						}
					}

					if (l_areOverlappingBoundingBoxes) {
						// refilter, since the sector levels and bounding boxes have been updated above.
						_chartPolygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
					}
				}
			}
			else // Non ring plot.
			{
				int l_minLevel = 0, l_maxLevel = 0;
				// This runs only when fitting found an overlap. It stops once l_maxLevel reaches
				// _maxNumLevels - 1, so with a single level it never runs.
				while (l_areOverlappingBoundingBoxes && l_maxLevel != _maxNumLevels.getValue().intValue() - 1)
				{
					l_areOverlappingBoundingBoxes = false;
					int l_globalSectorIndex = 0;

					// First resolve the overlapping labels within each series.
					for (int l_series = 0; l_series < l_numSeries; l_series++)
					{
						// A series is processed again until a pass raises no label level. Levels
						// are capped at the series' level count, so the repeats end.
						boolean l_repeatSeries = true;
						while (l_repeatSeries) {
							l_repeatSeries = false;
							l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
							l_totalSectors = l_pieSeries.getNumSectors();
							int l_maxPieLevels = l_pieSeries.getMaxNumLevels();
							PieLabelFittingEnum l_labelFitting = l_pieSeries.getLabelFitting();
							boolean l_overlapInSeries = false;
							int l_sectorIndex = l_globalSectorIndex;

							// Copy the bounding boxes of this series into the series level filtering object.
							_seriesPolygonOverlapUtil.clearBoundingBoxes();
							// A series without sectors leaves the repeat loop and adds nothing to
							// the global index.
							if (l_totalSectors == 0)
								break;
							for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
								ArrayPointFloat3 l_boundingBoxes = _chartPolygonOverlapUtil.getBoundingBoxes(l_sectorIndex);
								LabelFilteringEnum l_labelFilteringOption = _chartPolygonOverlapUtil.getLabelFilteringOption(l_sectorIndex);
								_seriesPolygonOverlapUtil.addBoundingBoxes(l_boundingBoxes, l_labelFilteringOption);
								l_sectorIndex++;
							}
							l_sectorIndex = l_globalSectorIndex;

							// Check the filtering results to see if we have overlap of label backgrounds.
							_seriesPolygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
							Vector l_filterOutBBs = _seriesPolygonOverlapUtil.getFilterOutBoundingBoxes();
							if (l_labelFitting == PieLabelFittingEnum.NORMAL) {
								for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
									if (l_filterOutBBs.elementAt(l_sectors) != null
											&& ((boolean[]) l_filterOutBBs.elementAt(l_sectors))[0]) {
										l_overlapInSeries = true;
										break;
									}
								}
							}

							// Determines the one label to bump out for FINELY_STAGGERED fitting, so that never two grow at the same time.
							boolean l_bumpOne = false;
							int l_overlappingSector = 0, l_overlappingSectorIndex = 0;
							double l_localSmallestBB = 0.0;

							for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
								l_sector = l_pieSeries.getSector(l_sectors);
								if (l_sector.hasLabel()) {
									if (l_labelFitting == PieLabelFittingEnum.NORMAL) {
										// Without overlap, no NORMAL label of the series is
										// changed.
										if (!l_overlapInSeries)
											break;
										if (l_sector.getLevel() < l_maxPieLevels - 1) {
											l_sector.setLevel(l_sector.getLevel() + 1);
											l_repeatSeries = true;
										}
										l_specialLabelFiltering = (l_pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE)?LabelFilteringEnum.NONE:LabelFilteringEnum.ALL;
										l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
										if (l_sector.getLevel() == l_maxPieLevels - 1) {
											// at the last level the bounding box is no longer filtered
											l_specialLabelFiltering = LabelFilteringEnum.NONE;
										}
										_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
									} else if (l_filterOutBBs.elementAt(l_sectors) != null
											&& ((boolean[]) l_filterOutBBs.elementAt(l_sectors))[0]) {
										if (l_labelFitting == PieLabelFittingEnum.COARSELY_STAGGERED) {
											if (l_sector.getLevel() < l_maxPieLevels - 1) {
												l_sector.setLevel(l_sector.getLevel() + 1);
												l_repeatSeries = true;
											}
											l_specialLabelFiltering = (l_pieSeries.getLabelFitting() == PieLabelFittingEnum.NONE)?LabelFilteringEnum.NONE:LabelFilteringEnum.ALL;
											l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
											if (l_sector.getLevel() == l_maxPieLevels - 1) {
												// at the last level the bounding box is no longer filtered
												l_specialLabelFiltering = LabelFilteringEnum.NONE;
											}
											_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
										} else if (l_labelFitting == PieLabelFittingEnum.FINELY_STAGGERED) {
											// Finely staggered labels are bumped out one at a time: the one whose box has the smallest third coordinate.
											if (l_sector.getLevel() < l_maxPieLevels - 1) {
												l_repeatSeries = true;
												if (l_bumpOne) {
													ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_sectorIndex);
													double l_localNewBB = l_tempBoundBox.getValue(0).getValue(2);
													for (int k = 1; k < 4; k++) {
														l_localNewBB = Math.min(l_localNewBB, l_tempBoundBox.getValue(k).getValue(2));
													}
													if (l_localNewBB <= l_localSmallestBB) {
														l_overlappingSector = l_sectors;
														l_overlappingSectorIndex = l_sectorIndex;
														l_localSmallestBB = l_localNewBB;
													}
												} else {
													l_bumpOne = true;
													l_overlappingSector = l_sectors;
													l_overlappingSectorIndex = l_sectorIndex;
													ArrayPointFloat3 l_tempBoundBox = _chartPolygonOverlapUtil.getBoundingBoxes(l_overlappingSectorIndex);
													l_localSmallestBB = l_tempBoundBox.getValue(0).getValue(2);
													for (int k = 1; k < 4; k++) {
														l_localSmallestBB = Math.min(l_localSmallestBB, l_tempBoundBox.getValue(k).getValue(2));
													}
												}
											} else if (l_sector.getLevel() == l_maxPieLevels - 1) {
												// at the last level the bounding box is no longer filtered
												l_specialLabelFiltering = LabelFilteringEnum.NONE;
												_chartPolygonOverlapUtil.setLabelFilteringOption(l_sectorIndex, l_specialLabelFiltering);
											}
										}
									}
								}
								l_sectorIndex++;
							}
							// if finely-staggered and an overlapping sector was chosen, bump it out one level
							if (l_bumpOne) {
								l_sector = l_pieSeries.getSector(l_overlappingSector);
								l_sector.setLevel(l_sector.getLevel() + 1);
								l_specialLabelFiltering = LabelFilteringEnum.ALL;
								l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
								if (l_sector.getLevel() == l_maxPieLevels - 1) {
									// at the last level the bounding box is no longer filtered
									l_specialLabelFiltering = LabelFilteringEnum.NONE;
								}
								_chartPolygonOverlapUtil.setBoundingBoxes(l_overlappingSectorIndex, l_LabelBackgroundVertices, l_specialLabelFiltering);
							}
						}
						l_globalSectorIndex += l_totalSectors;
					}

					// filter the new states of the boxes at the chart level.
					_chartPolygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();

					// If labels are still filtered out, spread the series further apart.
					boolean l_stateChanged = true;
					while (l_stateChanged) {
						l_stateChanged = false;
						// Any box still filtered out at chart level means the series are too close
						// together.
						Vector l_filterOutBBs = _chartPolygonOverlapUtil.getFilterOutBoundingBoxes();
						l_globalSectorIndex = 0;

						for (int l_series = 0; l_series < l_numSeries; l_series++) {
							int l_sectorIndex = l_globalSectorIndex;
							l_totalSectors = ((PieSeries) theSeries.elementAt(l_series)).getNumSectors();
							for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
								if (l_filterOutBBs.elementAt(l_sectorIndex) != null
										&& ((boolean[]) l_filterOutBBs.elementAt(l_sectorIndex))[0]) {
									l_stateChanged = true;
									break;
								}
								l_sectorIndex++;
							}
							l_globalSectorIndex += l_totalSectors;
						}
						// Any remaining filtered box marks the chart for regeneration.
						_regeneratePieChart = _regeneratePieChart || l_stateChanged;
						if (l_stateChanged) {
							// Raise the levels so that inner levels are filled before outer ones.
							if (l_minLevel == l_maxLevel && l_minLevel < _maxNumLevels.getValue().intValue() - 1) {
								l_minLevel++;
							} else if (l_maxLevel < l_minLevel) {
								int l_temp = l_maxLevel;
								l_maxLevel = l_minLevel;
								l_minLevel = l_temp;
							} else if (l_maxLevel > l_minLevel) {
								l_minLevel = l_maxLevel;
							}

							// the series are laid out in a grid with l_seriesRow series per row
							int l_seriesRow = (int) Math.sqrt(l_numSeries);
							if (l_seriesRow * l_seriesRow != l_numSeries)
								l_seriesRow++;

							// The column pitch grows with l_minLevel and the row pitch
							// (l_auxRadius2) with l_maxLevel, both scaled by the outer radius.
							double l_auxRadius = (getGridSpacing() + l_minLevel * _levelStepFactor.getValue().doubleValue() * l_seriesRow) * getOuterRadius();
							double l_auxRadius2 = (getGridSpacing() + l_maxLevel * _levelStepFactor.getValue().doubleValue() * l_seriesRow) * getOuterRadius();
							// This is half the width of a full row, so the columns are centred on
							// the chart position; with 3 per row they sit at -l_auxRadius, 0 and
							// +l_auxRadius.
							double l_xAux = (l_seriesRow - 1) * l_auxRadius / 2.0;
							double l_yAux = (l_seriesRow - 1) * l_auxRadius2 / 2.0;

							// Change the series layout geometry to spread out the series, then recompute the label bounding boxes.
							l_globalSectorIndex = 0;
							for (int l_series = 0; l_series < l_numSeries; l_series++) {
								int l_sectorIndex = l_globalSectorIndex;
								l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
								l_totalSectors = l_pieSeries.getNumSectors();

								double l_xPosition = getXPosition();
								double l_yPosition = getYPosition();
								// The column is the series index modulo l_seriesRow and the row is
								// the index divided by it; rows run downward from the top.
								double l_dXAux = l_xPosition + (l_series % l_seriesRow * l_auxRadius - l_xAux);
								double l_dYAux = l_yPosition + (l_yAux - l_series / l_seriesRow * l_auxRadius2);
								// Rows is the series count divided by l_seriesRow, rounded up, and
								// is always l_seriesRow or one less. With one row fewer, shifting
								// down by half a row pitch centres the grid vertically; 5 series
								// in rows of 3 give 2 rows.
								int l_rows = (l_numSeries - 1) / l_seriesRow + 1;
								if (l_rows < l_seriesRow)
									l_dYAux -= l_auxRadius2 / 2.0;
								// center an incomplete last row
								if (l_series >= (l_rows - 1) * l_seriesRow) {
									// With 5 series in rows of 3 the last row holds 2, so its
									// series move right by half a column pitch.
									int l_lastRowCount = l_numSeries - (l_rows - 1) * l_seriesRow;
									if (l_lastRowCount < l_seriesRow)
										l_dXAux += (l_seriesRow - l_lastRowCount) * l_auxRadius / 2.0;
								}
								for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
									l_sector = l_pieSeries.getSector(l_sectors);
									if (l_sector.hasLabel()) {
										double l_startAngle = l_sector.getStart();
										double l_endAngle = l_sector.getEnd();
										float l_centerX = (float) l_dXAux;
										float l_centerY = (float) l_dYAux;
										// The label anchor lies on the sector's mid angle, in
										// radians, at the exploded outer radius from the new
										// series centre. Only labelled sectors are moved and have
										// their boxes recomputed.
										float l_posXAux = l_centerX + (float) (Math.cos(l_startAngle + (l_endAngle - l_startAngle) / 2.0)
												* l_sector.getExplodeScale() * getOuterRadius());
										float l_posYAux = l_centerY + (float) (Math.sin(l_startAngle + (l_endAngle - l_startAngle) / 2.0)
												* l_sector.getExplodeScale() * getOuterRadius());
										l_sector.setLabelXOffset(l_posXAux);
										l_sector.setLabelYOffset(l_posYAux);
										l_LabelBackgroundVertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
										_chartPolygonOverlapUtil.setBoundingBoxes(l_sectorIndex, l_LabelBackgroundVertices);
									}
									l_sectorIndex++;
								}
								l_globalSectorIndex += l_totalSectors;
							}
							// The layout changes at most once per pass; setting the flag makes the
							// outer loop resolve overlaps within each series again against the new
							// layout.
							l_stateChanged = false;
							l_areOverlappingBoundingBoxes = true;
						}
					}
				}
			}

			// Now that the overlap is handled, gather the boxes for the label filtering, or generate the labels directly.
			if (l_labelWithinSeriesOnly) {
				// Clearing replaces the per-sector entries used for staggering with one entry per
				// series, which the final flag lookup expects. Without filtering, the labels are
				// generated directly instead.
				if (l_filtering)
					_chartPolygonOverlapUtil.clearBoundingBoxes();
				for (int l_series = 0; l_series < l_numSeries; l_series++) {
					l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
					l_totalSectors = l_pieSeries.getNumSectors();
					ArrayPointFloat3 l_specialLabelBoxes = new ArrayPointFloat3(new Dimensions(0));
					ArrayDouble l_specialLabelPriorities = new ArrayDouble(new Dimensions(0));
					for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++) {
						l_sector = l_pieSeries.getSector(l_sectors);
						if (l_filtering) {
							if (l_sector.hasLabel()) {
								ArrayPointFloat3 l_vertices = l_sector.getProjectedLabelBackgroundVertices(p_context);
								for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
									l_specialLabelBoxes.pushBack(l_vertices.getValue(l_j));
								if (_labelFiltering.getValue() == PieLabelFilteringEnum.SMALLER_OF_THE_TWO) {
									double l_labelPriority = l_sector.getPercent();
									for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
										l_specialLabelPriorities.pushBack(-l_labelPriority);
								} else if (_labelFiltering.getValue() == PieLabelFilteringEnum.BIGGER_OF_THE_TWO) {
									double l_labelPriority = l_sector.getPercent();
									for (int l_j = 0; l_j < l_vertices.getNumValues(); l_j++)
										l_specialLabelPriorities.pushBack(l_labelPriority);
								}
							}
						} else {
							l_sector.generateLabel();
						}
					}
					if (l_filtering) {
						if (_labelFiltering.getValue() != PieLabelFilteringEnum.SMALLER_OF_THE_TWO && _labelFiltering.getValue() != PieLabelFilteringEnum.BIGGER_OF_THE_TWO) {
							LabelFilteringEnum l_lfo;
							if (_labelFiltering.getValue() == PieLabelFilteringEnum.ALL_EXCEPT_AT_ENDS) {
								l_lfo = LabelFilteringEnum.ALL_EXCEPT_AT_ENDS;
							} else {
								l_lfo = LabelFilteringEnum.ALL;
							}
							_chartPolygonOverlapUtil.addBoundingBoxes(l_specialLabelBoxes, l_lfo);
						} else {
							_chartPolygonOverlapUtil.addBoundingBoxes(l_specialLabelBoxes, LabelFilteringEnum.ALL, l_specialLabelPriorities);
						}
					}
				}
			}

			// All the bounding boxes have been gathered; filter them and generate the labels that are not filtered out.
			if (l_filtering) {
				_chartPolygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
				Vector l_filterOutBBs = _chartPolygonOverlapUtil.getFilterOutBoundingBoxes();
				for (int l_series = 0; l_series < l_numSeries; l_series++) {
					l_pieSeries = (PieSeries) theSeries.elementAt(l_series);
					l_totalSectors = l_pieSeries.getNumSectors();
					// the boxes of a series were added together, one per labelled sector
					int l_labelIndex = 0;
					for (int l_sectors = 0; l_sectors < l_totalSectors; l_sectors++)
					{
						l_sector = l_pieSeries.getSector(l_sectors);
						if (l_sector.hasLabel()) {
							// The chart-level entries here are one per series, each holding the
							// boxes of that series' labelled sectors in sector order. The flags
							// are therefore indexed by series, then by a counter that advances
							// only on labelled sectors.
							if (!((boolean[]) l_filterOutBBs.elementAt(l_series))[l_labelIndex])
								l_sector.generateLabel();
							else
								l_sector.clearLabel();
							l_labelIndex++;
						} else {
							l_sector.clearLabel();
						}
					}
				}
			}
		}
	}
}
