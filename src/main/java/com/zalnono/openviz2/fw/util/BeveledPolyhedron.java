package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.field.IField;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** A polyhedron with beveled edges and corners. It is defined by vertices, faces (loops of
 * vertex indices) and edges (pairs of vertex indices with bevel widths). From these it works out
 * the beveled geometry: each face shrunk inside its own plane by the bevel widths of its edges,
 * a strip along each edge that joins the two shrunk faces, and a patch at each corner that
 * closes the gap between the strips meeting there. A smooth bevel is a rounded strip of
 * several rows with blended normals; a flat bevel is a single chamfer row.
 * <p>
 * Indices given to the define and reference methods are relative to the vertex offset. Faces
 * are expected to run counterclockwise seen from the side their normal points to; the face
 * normals and all generated geometry follow that winding. Subclasses turn the geometry into a
 * field.
 */
public abstract class BeveledPolyhedron
{
	/** A list of points, each with its normal. */
	public static class VecPoint3d extends Vector
	{
		public Point3d getAt(int idx)
		{
			return (Point3d) get(idx);
		}
	}

	/** A list of point lists: faces, edge strips, corner strips or line segments. */
	public static class VecVecPoint3d extends Vector
	{
		public VecPoint3d getAt(int idx)
		{
			return (VecPoint3d) get(idx);
		}
	}

	/** One face: its loop of (canonical) vertex indices. */
	private static class Face
	{
		int m_verts[];

		Face(int verts[])
		{
			m_verts = verts;
		}
	}

	/** One edge. The u widths belong to the face whose loop runs from m_b to m_a, the v widths
	 * to the face whose loop runs from m_a to m_b; each is given at m_a and at m_b.
	 */
	private static class Edge
	{
		int m_a, m_b;
		float m_uA, m_uB, m_vA, m_vB;
		boolean m_followsDefault;						/** Width is the default bevel width.*/
		boolean m_smooth;								/** Rounded bevel with blended normals.*/
		boolean m_border;								/** Drawn as a border line.*/
		int m_fwdFace = -1;								/** Face running m_a to m_b (set by build).*/
		int m_revFace = -1;								/** Face running m_b to m_a (set by build).*/
	}

	private Vector m_vertices = new Vector();			/** Vector3d per vertex index.*/
	private Vector m_canonical = new Vector();			/** Integer: the index whose position a vertex shares.*/
	private Vector m_vertexSmooth = new Vector();		/** Boolean: corner at this vertex is smooth.*/
	private Vector m_faces = new Vector();				/** Face objects.*/
	private Vector m_edgeList = new Vector();			/** Edge objects in definition order.*/
	private Hashtable m_edges = new Hashtable();		/** Edge objects by vertex pair.*/
	private int m_referenceFace[];						/** Face that fixes the orientation.*/
	private int m_vertexOffset = 0;
	private boolean m_allowDuplicateVerts = true;
	private int m_tesselations = 2;
	private double m_defaultBevelWidth = 0.1;

	private boolean m_dirty = true;						/** Geometry below must be rebuilt.*/
	private Vector3d m_faceNormals[];
	private Point3d m_corners[][];						/** Shrunk face corner, per face and loop index.*/

	/** Returns the field that holds the shape. */
	public abstract IField getField();

	//-----------------------------------------------------------------------
	// Settings
	//-----------------------------------------------------------------------

	/** Sets the number of rows across a smooth bevel. */
	public void setTesselations(int numTesselations)
	{
		m_tesselations = numTesselations;
		m_dirty = true;
	}

	public int getTesselations()
	{
		return m_tesselations;
	}

	/** Sets the bevel width of edges that were given no width of their own. */
	public void setDefaultBevelWidth(double width)
	{
		m_defaultBevelWidth = width;
		m_dirty = true;
	}

	public double getDefaultBevelWidth()
	{
		return m_defaultBevelWidth;
	}

	/** When false, a vertex added at the position of an earlier one shares that vertex: it keeps
	 * its own index, but edges between the two vanish and faces drop the repeat.
	 */
	public void setAllowDuplicateVerts(boolean allow)
	{
		// Affects only vertices added later. Existing vertices keep their canonical index, so the
		// geometry is not marked dirty.
		m_allowDuplicateVerts = allow;
	}

	public boolean isAllowDuplicateVerts()
	{
		return m_allowDuplicateVerts;
	}

	/** Sets the number added to every index given to the define and reference methods. */
	public void setVertexOffset(int offset)
	{
		m_vertexOffset = offset;
	}

	/** Removes all vertices, faces and edges, and resets the vertex offset. */
	public void clear()
	{
		// m_vertices, m_canonical and m_vertexSmooth are indexed alike and must be cleared
		// together.
		m_vertices.clear();
		m_canonical.clear();
		m_vertexSmooth.clear();
		m_faces.clear();
		m_edgeList.clear();
		m_edges.clear();
		m_referenceFace = null;
		m_vertexOffset = 0;
		m_dirty = true;
	}

	//-----------------------------------------------------------------------
	// Vertices, faces and edges
	//-----------------------------------------------------------------------

	public int numVertices()
	{
		return m_vertices.size();
	}

	/** Adds a vertex with a smooth corner.
	 * 
	 * @return The index of the new vertex.
	 */
	public int addVertex(double x, double y, double z)
	{
		return addVertex(x, y, z, true);
	}

	/** Adds a vertex.
	 * 
	 * @param bSmooth True to round the corner at this vertex when its edges are smooth.
	 * @return The index of the new vertex.
	 */
	public int addVertex(double x, double y, double z, boolean bSmooth)
	{
		Vector3d pos = new Vector3d(x, y, z);
		int index = m_vertices.size();
		int canonical = index;
		if(!m_allowDuplicateVerts)
		{
			// Only canonical vertices are matched, so every canonical index points to a vertex
			// that is its own canonical.
			for(int i = 0; i < index; i++)
			{
				if(canonicalOf(i) == i && pos.equals((Vector3d) m_vertices.get(i)))
				{
					canonical = i;
					break;
				}
			}
		}
		m_vertices.add(pos);
		m_canonical.add(Integer.valueOf(canonical));
		m_vertexSmooth.add(Boolean.valueOf(bSmooth));
		m_dirty = true;
		return index;
	}

	/** Defines a face from a string of vertex indices, e.g. "0 1 2 3". */
	public int defineFace(String vertices)
	{
		return defineFace(parseIndices(vertices));
	}

	public int defineFace(int vertices[])
	{
		return defineFace(vertices, false);
	}

	/** Defines a face. Edges of the face that have not been defined get the default bevel width.
	 * 
	 * @param vertices Vertex indices in loop order.
	 * @param smoothEdges Whether the face's undefined edges are smooth.
	 * @return The face number, or -1 if the face has fewer than three distinct vertices.
	 */
	public int defineFace(int vertices[], boolean smoothEdges)
	{
		int loop[] = toLoop(vertices);
		if(loop == null)
			return -1;
		for(int i = 0; i < loop.length; i++)
		{
			int a = loop[i];
			int b = loop[(i + 1) % loop.length];
			// An edge defined earlier keeps its own widths and flags. Only missing edges get the
			// default width and the border flag.
			if(findEdge(a, b) == null)
			{
				Edge e = newEdge(a, b);
				e.m_followsDefault = true;
				e.m_smooth = smoothEdges;
				e.m_border = true;
			}
		}
		// The face keeps the offset-applied, canonical loop from toLoop.
		m_faces.add(new Face(loop));
		m_dirty = true;
		return m_faces.size() - 1;
	}

	/** Defines an edge with the default bevel width. */
	public void defineEdge(int v1, int v2, boolean bSmooth, boolean bBorder)
	{
		// Null means both indices share a position, and nothing is stored. The zero widths are
		// never used, because m_followsDefault makes width() return the default.
		Edge e = setEdge(v1, v2, 0.0f, 0.0f, 0.0f, 0.0f, bSmooth, bBorder);
		if(e != null)
			e.m_followsDefault = true;
	}

	/** Defines a border edge with one bevel width on both faces. */
	public void defineEdge(int v1, int v2, float width, boolean bSmooth)
	{
		setEdge(v1, v2, width, width, width, width, bSmooth, true);
	}

	/** Defines an edge with one bevel width on both faces.
	 * 
	 * @param bBorder True if the edge is drawn as a border line.
	 */
	public void defineEdge(int v1, int v2, float width, boolean bSmooth, boolean bBorder)
	{
		setEdge(v1, v2, width, width, width, width, bSmooth, bBorder);
	}

	/** Defines an edge whose bevel width differs between its two faces and along its length.
	 * 
	 * @param uStart Width on the face that runs from v2 to v1, at v1.
	 * @param uEnd Width on that face at v2.
	 * @param vStart Width on the face that runs from v1 to v2, at v1.
	 * @param vEnd Width on that face at v2.
	 * @param bSmooth True for a rounded bevel, false for a flat one.
	 * @param bBorder True if the edge is drawn as a border line.
	 */
	public void defineEdge(int v1, int v2, float uStart, float uEnd, float vStart, float vEnd,
						   boolean bSmooth, boolean bBorder)
	{
		setEdge(v1, v2, uStart, uEnd, vStart, vEnd, bSmooth, bBorder);
	}

	/** Sets the face, as a string of vertex indices in loop order, whose winding
	 * calcFaceOrientation keeps and hands on to the other faces.
	 */
	public void setReferenceFace(String vertices)
	{
		// Null when the loop has fewer than three distinct vertices; calcFaceOrientation then
		// starts from the first face.
		m_referenceFace = toLoop(parseIndices(vertices));
	}

	/** Turns faces so that each edge is run in opposite directions by its two faces, starting
	 * from the reference face (or the first face), whose winding is kept.
	 */
	public void calcFaceOrientation()
	{
		int numFaces = m_faces.size();
		boolean done[] = new boolean[numFaces];
		Vector queue = new Vector();

		if(m_referenceFace != null)
		{
			for(int f = 0; f < numFaces; f++)
			{
				// Matches only a face with the same cycle of canonical vertices, in either
				// direction.
				int match = sameLoop(face(f).m_verts, m_referenceFace);
				if(match != 0)
				{
					if(match < 0)
						reverse(face(f).m_verts);
					done[f] = true;
					queue.add(Integer.valueOf(f));
					break;
				}
			}
		}
		// Pass -1 spreads from the reference face; each later pass starts a part of the shape
		// that no earlier pass reached.
		for(int start = -1; start < numFaces; start++)
		{
			if(start >= 0)
			{
				if(done[start])
					continue;
				done[start] = true;
				queue.add(Integer.valueOf(start));
			}
			while(!queue.isEmpty())
			{
				int f = ((Integer) queue.remove(0)).intValue();
				int loop[] = face(f).m_verts;
				for(int i = 0; i < loop.length; i++)
				{
					int a = loop[i];
					int b = loop[(i + 1) % loop.length];
					// Scans every face for each edge, so the cost grows with the square of the
					// face count.
					for(int g = 0; g < numFaces; g++)
					{
						if(done[g])
							continue;
						int other[] = face(g).m_verts;
						// A face that runs the edge in the same direction as f is reversed in
						// place. A face running it the other way already agrees, and a face
						// without the edge is skipped.
						if(runs(other, a, b))
						{
							reverse(other);
						}
						else if(!runs(other, b, a))
						{
							continue;
						}
						done[g] = true;
						queue.add(Integer.valueOf(g));
					}
				}
			}
		}
		// The faces of each edge change with the winding and are found again by build.
		m_dirty = true;
	}

	//-----------------------------------------------------------------------
	// Geometry
	//-----------------------------------------------------------------------

	/** Returns each face shrunk by the bevel widths of its edges, with its corner normals. */
	public VecVecPoint3d getAllPolygonFaces()
	{
		build();
		VecVecPoint3d all = new VecVecPoint3d();
		for(int f = 0; f < m_faces.size(); f++)
		{
			VecPoint3d points = new VecPoint3d();
			for(int k = 0; k < m_corners[f].length; k++)
				points.add(new Point3d(m_corners[f][k]));
			all.add(points);
		}
		return all;
	}

	/** Returns the bevel strip of every edge shared by two faces. Each strip is a list of point
	 * pairs across the edge (one point at each end), one pair per row of the bevel, so that it
	 * forms a quadrilateral mesh two points wide.
	 */
	public VecVecPoint3d getAllEdges()
	{
		build();
		VecVecPoint3d all = new VecVecPoint3d();
		for(int i = 0; i < m_edgeList.size(); i++)
		{
			Edge e = (Edge) m_edgeList.get(i);
			// Edges with only one face are drawn by getAllFakeEdges instead.
			if(e.m_fwdFace < 0 || e.m_revFace < 0)
				continue;
			// With no bevel at either end the two faces meet directly, so there is no strip.
			if(isFlatAt(e, e.m_a) && isFlatAt(e, e.m_b))
				continue;
			VecPoint3d atA = endCurve(e, e.m_a);
			VecPoint3d atB = endCurve(e, e.m_b);
			if(isDegenerate(atA) && isDegenerate(atB))
				continue;
			Vector3d outward = m_faceNormals[e.m_fwdFace].plus(m_faceNormals[e.m_revFace]);
			if(!e.m_smooth)
			{
				Vector outline = stripOutline(atA, atB);
				// A flat bevel gets a single normal on every point.
				Vector3d flat = orientedNormal(outline, outward);
				for(int j = 0; j < atA.size(); j++)
				{
					atA.getAt(j).setNormal(flat);
					atB.getAt(j).setNormal(flat);
				}
			}
			all.add(pairUp(atA, atB, outward));
		}
		return all;
	}

	/** Returns, for every edge run by a single face, a strip in the same form as getAllEdges
	 * between the edge itself and the shrunk face. Its normals lean outward from the face so that
	 * the strip can be shaded like a bevel on a flat shape.
	 */
	public VecVecPoint3d getAllFakeEdges()
	{
		build();
		VecVecPoint3d all = new VecVecPoint3d();
		for(int f = 0; f < m_faces.size(); f++)
		{
			int loop[] = face(f).m_verts;
			Vector3d normal = m_faceNormals[f];
			for(int i = 0; i < loop.length; i++)
			{
				int a = loop[i];
				int b = loop[(i + 1) % loop.length];
				Edge e = findEdge(a, b);
				// defineFace creates an edge for every step of a face loop, so e is never null
				// here.
				if(e.m_fwdFace >= 0 && e.m_revFace >= 0)
					continue;
				Vector3d outerA = position(a);
				Vector3d outerB = position(b);
				Point3d innerA = m_corners[f][i];
				Point3d innerB = m_corners[f][(i + 1) % loop.length];
				if(innerA.equals(outerA) && innerB.equals(outerB))
					continue;
				// Edge direction × normal points out of a counterclockwise face, opposite to inDir
				// in build.
				Vector3d away = outerB.minus(outerA).xProd(normal).normalize();
				// The sum of two unit vectors, normalized, leans halfway between the face normal
				// and the outward direction.
				Vector3d lean = normal.plus(away).normalize();
				VecPoint3d atA = new VecPoint3d();
				VecPoint3d atB = new VecPoint3d();
				atA.add(new Point3d(innerA, lean));
				atA.add(new Point3d(outerA, lean));
				atB.add(new Point3d(innerB, lean));
				atB.add(new Point3d(outerB, lean));
				all.add(pairUp(atA, atB, normal));
			}
		}
		return all;
	}

	/** Returns one triangle strip per corner, closing the gap between the shrunk faces and the
	 * edge strips around a vertex.
	 */
	public VecVecPoint3d getAllCorners()
	{
		build();
		VecVecPoint3d all = new VecVecPoint3d();
		boolean seen[] = new boolean[m_vertices.size()];
		for(int f = 0; f < m_faces.size(); f++)
		{
			int loop[] = face(f).m_verts;
			for(int k = 0; k < loop.length; k++)
			{
				// Loops hold canonical indices, so each shared position gives one corner.
				if(seen[loop[k]])
					continue;
				seen[loop[k]] = true;
				VecPoint3d strip = cornerStrip(loop[k]);
				if(strip != null)
					all.add(strip);
			}
		}
		return all;
	}

	/** Returns line segments of two points each.
	 * 
	 * @param outlineOnly True for the skeleton: every edge as a straight line between its
	 * vertices. False for the border lines: the edges marked as borders, drawn along the middle
	 * of their bevel (or along the edge when it has no second face).
	 */
	public VecVecPoint3d getAllOutlineEdges(boolean outlineOnly)
	{
		build();
		VecVecPoint3d all = new VecVecPoint3d();
		Vector3d none = new Vector3d();
		for(int i = 0; i < m_edgeList.size(); i++)
		{
			Edge e = (Edge) m_edgeList.get(i);
			if(!outlineOnly && !e.m_border)
				continue;
			VecPoint3d line = new VecPoint3d();
			if(!outlineOnly && e.m_fwdFace >= 0 && e.m_revFace >= 0)
			{
				// s = 0.5 is the middle of the bevel curve.
				line.add(new Point3d(curvePoint(e, e.m_a, 0.5), none));
				line.add(new Point3d(curvePoint(e, e.m_b, 0.5), none));
			}
			else
			{
				line.add(new Point3d(position(e.m_a), none));
				line.add(new Point3d(position(e.m_b), none));
			}
			all.add(line);
		}
		return all;
	}

	//-----------------------------------------------------------------------
	// Implementation
	//-----------------------------------------------------------------------

	private int canonicalOf(int index)
	{
		return ((Integer) m_canonical.get(index)).intValue();
	}

	private Vector3d position(int index)
	{
		return (Vector3d) m_vertices.get(index);
	}

	private Face face(int f)
	{
		return (Face) m_faces.get(f);
	}

	private static Long edgeKey(int a, int b)
	{
		// The key ignores order, so (a, b) and (b, a) find the same edge. Example: (3, 1) gives (3
		// << 32) | 1. Indices must not be negative.
		long lo = Math.min(a, b);
		long hi = Math.max(a, b);
		return Long.valueOf((hi << 32) | lo);
	}

	private Edge findEdge(int a, int b)
	{
		return (Edge) m_edges.get(edgeKey(a, b));
	}

	private Edge newEdge(int a, int b)
	{
		Edge e = new Edge();
		e.m_a = a;
		e.m_b = b;
		m_edges.put(edgeKey(a, b), e);
		m_edgeList.add(e);
		return e;
	}

	/** Stores an edge, replacing an earlier definition of the same pair. Returns null for an edge
	 * whose two vertices share one position.
	 */
	private Edge setEdge(int v1, int v2, float uStart, float uEnd, float vStart, float vEnd,
						 boolean bSmooth, boolean bBorder)
	{
		// The offset is applied, then the canonical vertex is taken, so edges join canonical
		// vertices only. An index out of range throws.
		int a = canonicalOf(v1 + m_vertexOffset);
		int b = canonicalOf(v2 + m_vertexOffset);
		if(a == b)
			return null;
		Edge e = findEdge(a, b);
		if(e == null)
			e = newEdge(a, b);
		// The new order replaces the old one, so defining (2, 1) after (1, 2) swaps which face
		// takes the u and which takes the v widths.
		e.m_a = a;
		e.m_b = b;
		e.m_uA = uStart;
		e.m_uB = uEnd;
		e.m_vA = vStart;
		e.m_vB = vEnd;
		e.m_followsDefault = false;
		e.m_smooth = bSmooth;
		e.m_border = bBorder;
		m_dirty = true;
		return e;
	}

	private static int[] parseIndices(String s)
	{
		// Spaces, tabs, line breaks and commas all separate, so "0,1, 2" gives 0 1 2. A token that
		// is not an integer throws NumberFormatException.
		StringTokenizer tokenizer = new StringTokenizer(s, " \t\n\r,");
		int indices[] = new int[tokenizer.countTokens()];
		for(int i = 0; i < indices.length; i++)
			indices[i] = Integer.parseInt(tokenizer.nextToken());
		return indices;
	}

	/** Maps indices (offset applied) to the vertices whose position they share and drops
	 * repeats next to each other. Returns null if fewer than three distinct vertices remain or an
	 * index is out of range.
	 */
	private int[] toLoop(int vertices[])
	{
		int loop[] = new int[vertices.length];
		int n = 0;
		for(int i = 0; i < vertices.length; i++)
		{
			int index = vertices[i] + m_vertexOffset;
			if(index < 0 || index >= m_vertices.size())
				return null;
			int v = canonicalOf(index);
			// Drops neighbours that map to one vertex: "0 1 1 2" gives 0 1 2.
			if(n == 0 || loop[n - 1] != v)
				loop[n++] = v;
		}
		// A closing repeat of the start goes: "0 1 2 0" gives 0 1 2.
		while(n > 1 && loop[n - 1] == loop[0])
			n--;
		int distinct = 0;
		for(int i = 0; i < n; i++)
		{
			// Counts each vertex at its first occurrence. A loop that revisits a vertex
			// non-adjacently is kept as given.
			if(indexIn(loop, loop[i]) == i)
				distinct++;
		}
		// For example "0 1 0 1" has two distinct vertices and gives null.
		if(distinct < 3)
			return null;
		int result[] = new int[n];
		System.arraycopy(loop, 0, result, 0, n);
		return result;
	}

	/** Returns 1 if the loops are the same cycle, -1 if one is the other reversed, else 0. */
	private static int sameLoop(int loop[], int other[])
	{
		int n = loop.length;
		if(other.length != n)
			return 0;
		for(int start = 0; start < n; start++)
		{
			// Tries every position holding other's first vertex, so loops that repeat a vertex can
			// still match.
			if(loop[start] != other[0])
				continue;
			boolean same = true, reversed = true;
			for(int i = 0; i < n; i++)
			{
				if(loop[(start + i) % n] != other[i])
					same = false;
				if(loop[(start - i + n) % n] != other[i])
					reversed = false;
			}
			if(same)
				return 1;
			if(reversed)
				return -1;
		}
		return 0;
	}

	/** True if the loop steps from a straight to b. */
	private static boolean runs(int loop[], int a, int b)
	{
		for(int i = 0; i < loop.length; i++)
			if(loop[i] == a && loop[(i + 1) % loop.length] == b)
				return true;
		return false;
	}

	private static void reverse(int loop[])
	{
		for(int i = 0, j = loop.length - 1; i < j; i++, j--)
		{
			int t = loop[i];
			loop[i] = loop[j];
			loop[j] = t;
		}
	}

	private static int indexIn(int loop[], int v)
	{
		for(int i = 0; i < loop.length; i++)
			if(loop[i] == v)
				return i;
		return -1;
	}

	/** Normal by Newell's method of a closed list of points; zero for a degenerate list. */
	private static Vector3d newellNormal(Vector points)
	{
		double nx = 0.0, ny = 0.0, nz = 0.0;
		int n = points.size();
		for(int i = 0; i < n; i++)
		{
			Vector3d p0 = (Vector3d) points.get(i);
			Vector3d p1 = (Vector3d) points.get((i + 1) % n);
			nx += (p0.getAt(1) - p1.getAt(1)) * (p0.getAt(2) + p1.getAt(2));
			ny += (p0.getAt(2) - p1.getAt(2)) * (p0.getAt(0) + p1.getAt(0));
			nz += (p0.getAt(0) - p1.getAt(0)) * (p0.getAt(1) + p1.getAt(1));
		}
		return new Vector3d(nx, ny, nz).normalize();
	}

	/** Newell normal of the points, turned to the side of outward. */
	private static Vector3d orientedNormal(Vector points, Vector3d outward)
	{
		Vector3d normal = newellNormal(points);
		if(normal.dotProd(outward) < 0.0)
			normal.multiplyBy(-1.0);
		return normal;
	}

	/** Width of edge e on face f at its end v. */
	private double width(Edge e, int f, int v)
	{
		// A default-width edge ignores its stored widths.
		if(e.m_followsDefault)
			return m_defaultBevelWidth;
		// The face running m_a to m_b takes the v widths and the other face the u widths. f must
		// be one of e's faces.
		if(runs(face(f).m_verts, e.m_a, e.m_b))
			return (v == e.m_a) ? e.m_vA : e.m_vB;
		return (v == e.m_a) ? e.m_uA : e.m_uB;
	}

	/** True if edge e has no bevel at its end v on either of its faces. */
	private boolean isFlatAt(Edge e, int v)
	{
		// A missing face counts as having no bevel.
		return (e.m_revFace < 0 || width(e, e.m_revFace, v) == 0.0)
			&& (e.m_fwdFace < 0 || width(e, e.m_fwdFace, v) == 0.0);
	}

	/** The face across edge e from face f, or -1. */
	private static int across(Edge e, int f)
	{
		if(e.m_fwdFace == f)
			return e.m_revFace;
		if(e.m_revFace == f)
			return e.m_fwdFace;
		return -1;
	}

	/** Works out face normals, the faces of every edge and the shrunk face corners. */
	private void build()
	{
		if(!m_dirty)
			return;
		int numFaces = m_faces.size();

		m_faceNormals = new Vector3d[numFaces];
		for(int f = 0; f < numFaces; f++)
		{
			int loop[] = face(f).m_verts;
			Vector points = new Vector();
			for(int k = 0; k < loop.length; k++)
				points.add(position(loop[k]));
			m_faceNormals[f] = newellNormal(points);
		}

		for(int i = 0; i < m_edgeList.size(); i++)
		{
			Edge e = (Edge) m_edgeList.get(i);
			// Faces may have been added or turned since the last build, so each edge's faces are
			// found again.
			e.m_fwdFace = -1;
			e.m_revFace = -1;
		}
		for(int f = 0; f < numFaces; f++)
		{
			int loop[] = face(f).m_verts;
			for(int k = 0; k < loop.length; k++)
			{
				int a = loop[k];
				int b = loop[(k + 1) % loop.length];
				Edge e = findEdge(a, b);
				// a == m_a means f runs the edge forward. Only the first face in each direction is
				// kept; a third face on the edge is ignored.
				if(a == e.m_a)
				{
					if(e.m_fwdFace < 0)
						e.m_fwdFace = f;
				}
				else if(e.m_revFace < 0)
				{
					e.m_revFace = f;
				}
			}
		}

		m_corners = new Point3d[numFaces][];
		for(int f = 0; f < numFaces; f++)
		{
			int loop[] = face(f).m_verts;
			int n = loop.length;
			Vector3d normal = m_faceNormals[f];
			m_corners[f] = new Point3d[n];
			for(int k = 0; k < n; k++)
			{
				int prev = loop[(k + n - 1) % n];
				int v = loop[k];
				int next = loop[(k + 1) % n];
				Vector3d pos = position(v);
				Edge inEdge = findEdge(prev, v);
				Edge outEdge = findEdge(v, next);
				double wIn = width(inEdge, f, v);
				double wOut = width(outEdge, f, v);

				// Inward directions across the two edges, in the face plane. The corner lies wIn
				// from the incoming edge and wOut from the outgoing one.
				Vector3d inDir = normal.xProd(pos.minus(position(prev))).normalize();
				Vector3d outDir = normal.xProd(position(next).minus(pos)).normalize();
				// Solves shift·inDir = wIn and shift·outDir = wOut with shift = alpha·inDir +
				// beta·outDir. At a square corner c = 0, so alpha = wIn and beta = wOut.
				double c = inDir.dotProd(outDir);
				double det = 1.0 - c * c;
				Vector3d shift;
				// When the edges are in line, c is ±1 and the system has no solution. The corner
				// then moves along inDir by the mean width.
				if(det < 1.0e-12)
				{
					shift = inDir.times(0.5 * (wIn + wOut));
				}
				else
				{
					double alpha = (wIn - c * wOut) / det;
					double beta = (wOut - c * wIn) / det;
					shift = inDir.times(alpha).plus(outDir.times(beta));
				}

				// Across a smooth edge without bevel the two faces share a blended normal.
				Vector3d cornerNormal = new Vector3d(normal);
				Edge sides[] = {inEdge, outEdge};
				for(int s = 0; s < 2; s++)
				{
					int other = across(sides[s], f);
					// Normals are blended only where a smooth edge has no bevel at this end. A
					// beveled smooth edge is rounded by its strip instead.
					if(sides[s].m_smooth && other >= 0 && isFlatAt(sides[s], v))
						cornerNormal.plusEquals(m_faceNormals[other]);
				}
				cornerNormal.normalize();
				m_corners[f][k] = new Point3d(pos.plus(shift), cornerNormal);
			}
		}
		// Stays dirty if anything above throws, so the next call builds again.
		m_dirty = false;
	}

	/** The shrunk corner of face f at vertex v. */
	private Point3d cornerAt(int f, int v)
	{
		// v must lie on face f, or indexIn gives -1 and the lookup throws.
		return m_corners[f][indexIn(face(f).m_verts, v)];
	}

	/** Number of rows across the bevel of e. */
	private int rowsOf(Edge e)
	{
		// Tesselations below 1 count as 1, so endCurve never divides by zero.
		return e.m_smooth ? Math.max(1, m_tesselations) : 1;
	}

	/** Point of the bevel curve of e at its end v, running from the u face (s = 0) to the v face
	 * (s = 1). A smooth bevel bends toward the edge itself.
	 */
	private Vector3d curvePoint(Edge e, int v, double s)
	{
		// Needs both faces, so this is only for edges shared by two faces.
		Point3d p1 = cornerAt(e.m_revFace, v);
		Point3d p2 = cornerAt(e.m_fwdFace, v);
		if(!e.m_smooth)
			return p1.times(1.0 - s).plus(p2.times(s));
		Vector3d control = controlPoint(e, p1, p2);
		// A quadratic Bezier curve: at s = 0.5 it is 0.25·p1 + 0.5·control + 0.25·p2.
		return p1.times((1.0 - s) * (1.0 - s)).plus(control.times(2.0 * s * (1.0 - s))).plus(p2.times(s * s));
	}

	/** The point on the edge line level with the two face corners. */
	private Vector3d controlPoint(Edge e, Vector3d p1, Vector3d p2)
	{
		Vector3d a = position(e.m_a);
		Vector3d dir = position(e.m_b).minus(a).normalize();
		// Projects each corner onto the edge line and takes the middle of the two projections.
		Vector3d onLine1 = a.plus(dir.times(p1.minus(a).dotProd(dir)));
		Vector3d onLine2 = a.plus(dir.times(p2.minus(a).dotProd(dir)));
		return onLine1.plus(onLine2).times(0.5);
	}

	/** The bevel curve of e at its end v, from the u face to the v face, rowsOf(e) + 1 points. */
	private VecPoint3d endCurve(Edge e, int v)
	{
		Point3d p1 = cornerAt(e.m_revFace, v);
		Point3d p2 = cornerAt(e.m_fwdFace, v);
		int rows = rowsOf(e);
		VecPoint3d curve = new VecPoint3d();
		for(int i = 0; i <= rows; i++)
		{
			double s = (double) i / rows;
			Vector3d normal = p1.getNormal().times(1.0 - s).plus(p2.getNormal().times(s)).normalize();
			// The end points are the face corners themselves, so the strip meets the shrunk faces
			// without a gap.
			Vector3d pos = (i == 0) ? p1 : (i == rows) ? p2 : curvePoint(e, v, s);
			curve.add(new Point3d(pos, normal));
		}
		return curve;
	}

	private static boolean isDegenerate(VecPoint3d curve)
	{
		// Both face corners coincide, so the bevel has zero width at this end.
		return curve.getAt(0).equals((Vector3d) curve.getAt(curve.size() - 1));
	}

	/** Boundary of a strip in the winding of its mesh cells. */
	private static Vector stripOutline(VecPoint3d atA, VecPoint3d atB)
	{
		Vector outline = new Vector();
		// atB forward, then atA backward, makes one closed loop around the strip.
		for(int j = 0; j < atB.size(); j++)
			outline.add(atB.getAt(j));
		for(int j = atA.size() - 1; j >= 0; j--)
			outline.add(atA.getAt(j));
		return outline;
	}

	/** Interleaves the two ends of a strip into pairs, ordered so that the mesh cells face the
	 * side of outward.
	 */
	private static VecPoint3d pairUp(VecPoint3d atA, VecPoint3d atB, Vector3d outward)
	{
		// Each row is ordered A then B unless the outline faces away from outward.
		boolean swap = newellNormal(stripOutline(atA, atB)).dotProd(outward) < 0.0;
		VecPoint3d pairs = new VecPoint3d();
		for(int j = 0; j < atA.size(); j++)
		{
			pairs.add(swap ? atB.getAt(j) : atA.getAt(j));
			pairs.add(swap ? atA.getAt(j) : atB.getAt(j));
		}
		return pairs;
	}

	/** Faces around v in order, each sharing an edge with the next. Sets closed[0] when the last
	 * face shares an edge with the first.
	 */
	private int[] fanAround(int v, boolean closed[])
	{
		int numFaces = m_faces.size();
		int first = -1;
		// v comes from a face loop, so at least one face is found.
		for(int f = 0; f < numFaces && first < 0; f++)
			if(indexIn(face(f).m_verts, v) >= 0)
				first = f;

		// Step back over incoming edges to the start of an open fan.
		int start = first;
		// The guard stops the walk after numFaces steps where faces around v do not close cleanly.
		// It also stops when the walk returns to first.
		for(int guard = 0; guard < numFaces; guard++)
		{
			int loop[] = face(start).m_verts;
			int k = indexIn(loop, v);
			int back = across(findEdge(loop[(k + loop.length - 1) % loop.length], v), start);
			if(back < 0 || back == first)
				break;
			start = back;
		}

		Vector fan = new Vector();
		closed[0] = false;
		int f = start;
		while(true)
		{
			fan.add(Integer.valueOf(f));
			int loop[] = face(f).m_verts;
			int k = indexIn(loop, v);
			int next = across(findEdge(v, loop[(k + 1) % loop.length]), f);
			// Getting back to start means the faces close all the way around v.
			if(next == start)
			{
				closed[0] = true;
				break;
			}
			// Stops on a cycle that does not pass through start.
			if(next < 0 || fan.contains(Integer.valueOf(next)))
				break;
			f = next;
		}
		int result[] = new int[fan.size()];
		for(int i = 0; i < result.length; i++)
			result[i] = ((Integer) fan.get(i)).intValue();
		return result;
	}

	/** The corner patch at v as one triangle strip around a centre point, or null if there is no
	 * gap to close.
	 */
	private VecPoint3d cornerStrip(int v)
	{
		boolean closed[] = new boolean[1];
		int fan[] = fanAround(v, closed);
		int m = fan.length;

		VecPoint3d ring = new VecPoint3d();
		Vector3d normalSum = new Vector3d();
		Vector3d pointSum = new Vector3d();
		Vector3d controlSum = new Vector3d();
		int numControls = 0;
		// The centre is raised only for a smooth vertex whose faces close around it. Below, a flat
		// bevel clears this again.
		boolean smooth = ((Boolean) m_vertexSmooth.get(v)).booleanValue() && closed[0];
		for(int k = 0; k < m; k++)
		{
			int f = fan[k];
			Point3d corner = cornerAt(f, v);
			ring.add(new Point3d(corner));
			pointSum.plusEquals(corner);
			normalSum.plusEquals(m_faceNormals[f]);
			// In an open fan the last face has no following edge, so only its corner is added.
			if(k == m - 1 && !closed[0])
				break;

			int loop[] = face(f).m_verts;
			Edge e = findEdge(v, loop[(indexIn(loop, v) + 1) % loop.length]);
			VecPoint3d curve = endCurve(e, v);
			// A flat or zero-width edge adds nothing between the two corners.
			if(isFlatAt(e, v) || isDegenerate(curve))
				continue;
			if(!e.m_smooth)
				smooth = false;
			controlSum.plusEquals(controlPoint(e, curve.getAt(0), curve.getAt(curve.size() - 1)));
			numControls++;
			// The curve runs from the u face to the v face; take its inner points from f onward.
			boolean fromF = (e.m_revFace == f);
			for(int j = 1; j < curve.size() - 1; j++)
				ring.add(curve.getAt(fromF ? j : curve.size() - 1 - j));
		}
		if(!closed[0])
			ring.add(new Point3d(position(v), new Vector3d(normalSum).normalize()));

		// Walks backward so removals do not shift points still to be checked. Wrap-around compares
		// the last point with the first.
		for(int j = ring.size() - 1; j >= 0 && ring.size() > 1; j--)
		{
			if(ring.getAt(j).equals((Vector3d) ring.getAt((j + 1) % ring.size())))
				ring.remove(j);
		}
		// Fewer than three points enclose no area.
		if(ring.size() < 3)
			return null;

		Vector3d outward = new Vector3d(normalSum).normalize();
		Vector3d flat = orientedNormal(ring, outward);
		Point3d center;
		if(smooth)
		{
			// Corners weigh 1 and control points 2. Example: three faces with three beveled edges
			// divide by 3 + 6 = 9.
			Vector3d pos = pointSum.plus(controlSum.times(2.0)).times(1.0 / (m + 2 * numControls));
			center = new Point3d(pos, outward);
		}
		else
		{
			Vector3d pos = new Vector3d();
			for(int j = 0; j < ring.size(); j++)
			{
				pos.plusEquals(ring.getAt(j));
				ring.getAt(j).setNormal(flat);
			}
			center = new Point3d(pos.times(1.0 / ring.size()), flat);
		}

		// The strip runs ring, centre, ring, ...; its triangles (ring[j], centre, ring[j+1]) face
		// outward when the ring turns clockwise seen from outside.
		if(newellNormal(ring).dotProd(outward) > 0.0)
		{
			for(int i = 0, j = ring.size() - 1; i < j; i++, j--)
			{
				Object t = ring.get(i);
				ring.set(i, ring.get(j));
				ring.set(j, t);
			}
		}
		VecPoint3d strip = new VecPoint3d();
		for(int j = 0; j < ring.size(); j++)
		{
			strip.add(ring.getAt(j));
			strip.add(new Point3d(center));
		}
		// Repeating the first ring point closes the strip, which holds 2·ring + 1 points.
		strip.add(new Point3d(ring.getAt(0)));
		return strip;
	}
}
