/*
 * Builds and draws a fixed, unanimated entity model for the Minecraft client. createBodyLayer
 * describes a tree of named parts, each holding boxes with texture offsets on a 2048 by 2048 sheet
 * and a pivot offset plus rotation relative to its parent. Once that definition is baked, the
 * constructor receives the baked root and fetches selected parts by name, walking the same parent
 * chains. renderToBuffer draws the entire tree through its single top part, and setupAnim changes
 * nothing, so every frame shows the pose written here. Six sections hang under the top part:
 * part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE, part_10_centipede_C_body with its legs,
 * part_20_asymmetric_head_carapace, part_30_lower_main_pincer, part_31_partial_rear_forelimb and
 * part_40_scorpion_tail_arch.
 */
package net.mcreator.kagurabachicraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Every box lives somewhere below one top part, so a change to that part's pose or visibility
 * applies to the whole model. The type parameter only ties the class to EntityModel; none of the
 * members shown here read an entity value beyond accepting it.
 */
public class SumikaFullManifestationModel<T extends Entity> extends EntityModel<T> {
	/**
	 * Key naming this layer: namespace kagurabachi_craft, path sumika_full_manifestation, layer
	 * name main. fromNamespaceAndPath rejects characters a resource location does not allow by
	 * throwing, and because this is a static initialiser that would surface the first time the
	 * class is initialised, not at render time.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "sumika_full_manifestation"), "main");
	/**
	 * Top part and the only one renderToBuffer calls directly. Its pose shifts everything 14 units
	 * toward negative y and turns it half a revolution about y, so every section offset written in
	 * createBodyLayer is expressed in that turned frame.
	 */
	private final ModelPart root__SPAWN_Y_180__MANGA_ORIENTATION;
	/**
	 * Mantle section. It has two axis-aligned boxes of its own and a large set of rotated child
	 * parts that are all its direct children, so re-posing one of them never moves another.
	 */
	private final ModelPart part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE;
	/**
	 * Body section: an empty grouping part whose single child starts the nested segment chain held
	 * in the following fields.
	 */
	private final ModelPart part_10_centipede_C_body;
	/**
	 * Body segments. Each is the child of the one before it, so a rotation applied to an earlier
	 * segment swings every later segment, and every leg those segments carry, about the earlier
	 * segment's pivot.
	 */
	private final ModelPart body_seg_00;
	private final ModelPart body_seg_01;
	private final ModelPart body_seg_02;
	private final ModelPart body_seg_03;
	private final ModelPart body_seg_04;
	private final ModelPart body_seg_05;
	private final ModelPart body_seg_06;
	/**
	 * Last body segment; outer leg 07 hangs from it and nothing else is nested below it.
	 */
	private final ModelPart body_seg_07;
	/**
	 * Leg parts. Outer legs hang from segments 02 to 07 and far legs from 02, 04 and 06. Every box
	 * of a leg lies in the leg part or in its own rotation children, so rotating the leg part
	 * swings the whole leg about its pivot as one rigid piece.
	 */
	private final ModelPart body_leg_outer_07;
	private final ModelPart body_leg_outer_06;
	private final ModelPart body_leg_far_06;
	private final ModelPart body_leg_outer_05;
	private final ModelPart body_leg_outer_04;
	private final ModelPart body_leg_far_04;
	private final ModelPart body_leg_outer_03;
	private final ModelPart body_leg_outer_02;
	private final ModelPart body_leg_far_02;
	/**
	 * Head section, holding the face boxes directly through rotation children and the two mandible
	 * parts below.
	 */
	private final ModelPart part_20_asymmetric_head_carapace;
	/**
	 * Mandibles are parts of their own with their own pivots, so each one can be rotated without
	 * moving the rest of the head.
	 */
	private final ModelPart head_mandible_0;
	private final ModelPart head_mandible_1;
	/**
	 * Pincer section: an empty part whose only child starts a five-link arm chain that ends in the
	 * palm.
	 */
	private final ModelPart part_30_lower_main_pincer;
	/**
	 * Arm links, each a child of the previous one; rotating an early link carries all later links
	 * and the palm with it.
	 */
	private final ModelPart pincer_arm_seg_0;
	private final ModelPart pincer_arm_seg_1;
	private final ModelPart pincer_arm_seg_2;
	private final ModelPart pincer_arm_seg_3;
	private final ModelPart pincer_arm_seg_4;
	/**
	 * Palm and fingers. Every finger piece and palm box is a direct child of this part, each in
	 * its own rotation part, so turning one finger piece leaves the next piece of that finger
	 * where it was; rotating this part moves palm and all fingers together.
	 */
	private final ModelPart pincer_palm_and_fingers;
	/**
	 * Rear forelimb section: two rotated boxes under it and no nested links.
	 */
	private final ModelPart part_31_partial_rear_forelimb;
	/**
	 * Tail section: an empty part whose only child begins the nested tail chain.
	 */
	private final ModelPart part_40_scorpion_tail_arch;
	/**
	 * Tail segments, each the child of the previous one. tail_seg_01 has a zero offset, so it
	 * pivots at exactly the same point as tail_seg_00 and only its own box offsets set it apart.
	 */
	private final ModelPart tail_seg_00;
	private final ModelPart tail_seg_01;
	private final ModelPart tail_seg_02;
	private final ModelPart tail_seg_03;
	private final ModelPart tail_seg_04;
	private final ModelPart tail_seg_05;
	private final ModelPart tail_seg_06;
	/**
	 * Last link of the tail chain, carrying the stinger pieces and the bulb plates.
	 */
	private final ModelPart tail_telson;

	/**
	 * Expects the baked counterpart of the tree defined in createBodyLayer. Each getChild call
	 * looks a name up among the direct children of the part it is called on and throws when the
	 * name is absent, so every lookup here must follow the parent chain used in createBodyLayer;
	 * renaming or re-parenting a part there without matching it here makes construction fail.
	 */
	public SumikaFullManifestationModel(ModelPart root) {
		// The part passed in is the mesh's unnamed root; the named top part is its only child.
		this.root__SPAWN_Y_180__MANGA_ORIENTATION = root.getChild("root__SPAWN_Y_180__MANGA_ORIENTATION");
		// The mantle and the other five sections are looked up on the top part, matching where
		// createBodyLayer attached them.
		this.part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE = this.root__SPAWN_Y_180__MANGA_ORIENTATION.getChild("part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE");
		this.part_10_centipede_C_body = this.root__SPAWN_Y_180__MANGA_ORIENTATION.getChild("part_10_centipede_C_body");
		// The first body segment is the only segment attached directly to the body section.
		this.body_seg_00 = this.part_10_centipede_C_body.getChild("body_seg_00");
		// Segments are fetched one level deeper each time because each was attached to the
		// previous segment, not to the body section; asking part_10_centipede_C_body for
		// body_seg_01 would throw.
		this.body_seg_01 = this.body_seg_00.getChild("body_seg_01");
		this.body_seg_02 = this.body_seg_01.getChild("body_seg_02");
		this.body_seg_03 = this.body_seg_02.getChild("body_seg_03");
		this.body_seg_04 = this.body_seg_03.getChild("body_seg_04");
		this.body_seg_05 = this.body_seg_04.getChild("body_seg_05");
		this.body_seg_06 = this.body_seg_05.getChild("body_seg_06");
		this.body_seg_07 = this.body_seg_06.getChild("body_seg_07");
		// Legs are fetched from the segment that owns them. The lookups here run from segment 07
		// back to 02, but that order is free; only the parent each lookup uses matters.
		this.body_leg_outer_07 = this.body_seg_07.getChild("body_leg_outer_07");
		this.body_leg_outer_06 = this.body_seg_06.getChild("body_leg_outer_06");
		// Far legs exist only on segments 06, 04 and 02, each fetched from that segment alongside
		// its outer leg.
		this.body_leg_far_06 = this.body_seg_06.getChild("body_leg_far_06");
		this.body_leg_outer_05 = this.body_seg_05.getChild("body_leg_outer_05");
		this.body_leg_outer_04 = this.body_seg_04.getChild("body_leg_outer_04");
		this.body_leg_far_04 = this.body_seg_04.getChild("body_leg_far_04");
		this.body_leg_outer_03 = this.body_seg_03.getChild("body_leg_outer_03");
		this.body_leg_outer_02 = this.body_seg_02.getChild("body_leg_outer_02");
		this.body_leg_far_02 = this.body_seg_02.getChild("body_leg_far_02");
		// Head and its mandibles: both mandibles are direct children of the head part, not of each
		// other.
		this.part_20_asymmetric_head_carapace = this.root__SPAWN_Y_180__MANGA_ORIENTATION.getChild("part_20_asymmetric_head_carapace");
		this.head_mandible_0 = this.part_20_asymmetric_head_carapace.getChild("head_mandible_0");
		this.head_mandible_1 = this.part_20_asymmetric_head_carapace.getChild("head_mandible_1");
		this.part_30_lower_main_pincer = this.root__SPAWN_Y_180__MANGA_ORIENTATION.getChild("part_30_lower_main_pincer");
		// Arm links follow the same nesting as the body: seg_0 under the pincer section and each
		// later link under the one before.
		this.pincer_arm_seg_0 = this.part_30_lower_main_pincer.getChild("pincer_arm_seg_0");
		this.pincer_arm_seg_1 = this.pincer_arm_seg_0.getChild("pincer_arm_seg_1");
		this.pincer_arm_seg_2 = this.pincer_arm_seg_1.getChild("pincer_arm_seg_2");
		this.pincer_arm_seg_3 = this.pincer_arm_seg_2.getChild("pincer_arm_seg_3");
		this.pincer_arm_seg_4 = this.pincer_arm_seg_3.getChild("pincer_arm_seg_4");
		// The palm is the child of the last link, six parts below the pincer section.
		this.pincer_palm_and_fingers = this.pincer_arm_seg_4.getChild("pincer_palm_and_fingers");
		// Only the section part is stored; its two boxes sit in rotation child parts that are not
		// kept as fields.
		this.part_31_partial_rear_forelimb = this.root__SPAWN_Y_180__MANGA_ORIENTATION.getChild("part_31_partial_rear_forelimb");
		this.part_40_scorpion_tail_arch = this.root__SPAWN_Y_180__MANGA_ORIENTATION.getChild("part_40_scorpion_tail_arch");
		// Tail links are fetched down the chain from the section, one level deeper each time.
		this.tail_seg_00 = this.part_40_scorpion_tail_arch.getChild("tail_seg_00");
		this.tail_seg_01 = this.tail_seg_00.getChild("tail_seg_01");
		this.tail_seg_02 = this.tail_seg_01.getChild("tail_seg_02");
		this.tail_seg_03 = this.tail_seg_02.getChild("tail_seg_03");
		this.tail_seg_04 = this.tail_seg_03.getChild("tail_seg_04");
		this.tail_seg_05 = this.tail_seg_04.getChild("tail_seg_05");
		this.tail_seg_06 = this.tail_seg_05.getChild("tail_seg_06");
		// Last lookup. None of the many _r1 rotation parts are kept as fields; code that needs one
		// has to fetch it with getChild from the parent named in createBodyLayer.
		this.tail_telson = this.tail_seg_06.getChild("tail_telson");
	}

	/**
	 * Describes the whole mesh. Offsets and box coordinates are in model units, sixteen to a
	 * block, and rotations are radians about x, y and z, applied so that a child's offset is first
	 * turned by its parent's rotation and then added to the parent's offset. Each
	 * addOrReplaceChild call attaches a part to the PartDefinition it is called on and returns the
	 * new part, which is how nesting is written; reusing a name under the same parent replaces the
	 * earlier part together with its subtree. Boxes carry no rotation of their own, so every
	 * tilted box sits in a child part whose name ends in _r1 and whose pose does the rotating.
	 */
	public static LayerDefinition createBodyLayer() {
		// Fresh mesh; its root has no boxes and an identity pose.
		MeshDefinition meshdefinition = new MeshDefinition();
		// Everything is attached under this root, starting with the single top part.
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Top part: offset (0, -14, 0) and a y rotation of -3.1416, half a turn, so a child offset
		// (x, y, z) ends up at about (-x, y - 14, -z) in the mesh root's frame. Example: the
		// mantle's offset (0, -10, 22) lands at (0, -24, -22).
		PartDefinition root__SPAWN_Y_180__MANGA_ORIENTATION = partdefinition.addOrReplaceChild("root__SPAWN_Y_180__MANGA_ORIENTATION", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.0F, -14.0F, 0.0F, 0.0F, -3.1416F, 0.0F));

		// Mantle section at (0, -10, 22). Its two own boxes have no rotation, so they stay aligned
		// with the top part's axes; the first spans x 31 to 49, y -65.5 to -48.5 and z -7.5 to 7.5
		// around the section pivot. Every other mantle box hangs in a sibling _r1 part with one
		// box each, so the mantle has no internal hierarchy.
		PartDefinition part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE = root__SPAWN_Y_180__MANGA_ORIENTATION
				.addOrReplaceChild("part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE",
						CubeListBuilder.create()
								.texOffs(60, 47).addBox(31.0F, -65.5F, -7.5F, 18.0F, 17.0F, 15.0F, new CubeDeformation(0.0F))
								.texOffs(1304, 84).addBox(26.5F, 19.5F, -2.5F, 11.0F, 11.0F, 11.0F, new CubeDeformation(0.0F)),
						PartPose.offset(0.0F, -10.0F, 22.0F));

		// Depth knot: a 10 by 10 by 8 box centred on its pivot and turned only about z. The six
		// knots sit at z 16 to 18, well past the mantle masses, whose pivots are at z 0 to 2.
		PartDefinition ink_depth_knot_05_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_knot_05_r1",
				CubeListBuilder.create().texOffs(1464, 113).addBox(-5.0F, -5.0F, -4.0F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(23.0F, 6.0F, 17.0F, 0.0F, 0.0F, 0.1745F));

		// Depth rib: the x tilt of -1.2213 swings the 17-long axis mostly along z, so each rib
		// bridges from the mantle layer to its knot. Worked through with the z turn of -1.0304,
		// the axis comes out near (0.293, 0.176, -0.940); going half the length, 8.5, from the
		// pivot (25.5, 7.5, 9) reaches (23.0, 6.0, 17.0), exactly knot_05's pivot, while the other
		// end sits near z 1. The same check lands each of the six ribs on its matching knot, so
		// moving a knot without its rib leaves a gap.
		PartDefinition ink_depth_rib_05_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_rib_05_r1",
				CubeListBuilder.create().texOffs(512, 84).addBox(-3.0F, -8.5F, -3.5F, 6.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(25.5F, 7.5F, 9.0F, -1.2213F, 0.0F, -1.0304F));

		// Knot_04 at (3, -7, 17) is the target of rib_04 below.
		PartDefinition ink_depth_knot_04_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_knot_04_r1",
				CubeListBuilder.create().texOffs(1424, 113).addBox(-5.0F, -5.0F, -4.0F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.0F, -7.0F, 17.0F, 0.0F, 0.0F, -0.2269F));

		// Rib 04 uses an x tilt of -1.2679 with a quarter turn about z, giving an axis near
		// (-0.2985, 0, -0.9544); half its length from the pivot reaches about (3.04, -7, 17.11),
		// on knot_04.
		PartDefinition ink_depth_rib_04_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_rib_04_r1",
				CubeListBuilder.create().texOffs(482, 84).addBox(-3.0F, -8.5F, -3.5F, 6.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.5F, -7.0F, 9.0F, -1.2679F, 0.0F, 1.5708F));

		// Knot_03 sits on the negative-x side at (-41, -10, 16), one unit lower in z than knots
		// 01, 02, 04 and 05, and its rib is placed to match.
		PartDefinition ink_depth_knot_03_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_knot_03_r1",
				CubeListBuilder.create().texOffs(1384, 113).addBox(-5.0F, -5.0F, -4.0F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-41.0F, -10.0F, 16.0F, 0.0F, 0.0F, -0.1047F));

		PartDefinition ink_depth_rib_03_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_rib_03_r1",
				CubeListBuilder.create().texOffs(452, 84).addBox(-3.0F, -8.5F, -3.5F, 6.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-38.5F, -11.5F, 8.0F, -1.2213F, 0.0F, -2.1112F));

		// Knot_02 turns only 0.0175 rad, about one degree, the smallest tilt of the six knots.
		PartDefinition ink_depth_knot_02_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_knot_02_r1",
				CubeListBuilder.create().texOffs(1344, 113).addBox(-5.0F, -5.0F, -4.0F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.0F, -43.0F, 17.0F, 0.0F, 0.0F, 0.0175F));

		PartDefinition ink_depth_rib_02_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_rib_02_r1",
				CubeListBuilder.create().texOffs(422, 84).addBox(-3.0F, -8.5F, -3.5F, 6.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-5.5F, -41.5F, 9.0F, -1.2213F, 0.0F, 1.0304F));

		PartDefinition ink_depth_knot_01_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_knot_01_r1",
				CubeListBuilder.create().texOffs(1304, 113).addBox(-5.0F, -5.0F, -4.0F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(10.0F, -40.0F, 18.0F, 0.0F, 0.0F, 0.1396F));

		// Rib 01 again uses the -1.2679 tilt, now with a quarter turn the other way about z; its
		// far end reaches about (9.96, -40, 18.11), beside knot_01 at (10, -40, 18).
		PartDefinition ink_depth_rib_01_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_rib_01_r1",
				CubeListBuilder.create().texOffs(392, 84).addBox(-3.0F, -8.5F, -3.5F, 6.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(12.5F, -40.0F, 10.0F, -1.2679F, 0.0F, -1.5708F));

		PartDefinition ink_depth_knot_00_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_knot_00_r1",
				CubeListBuilder.create().texOffs(1264, 113).addBox(-5.0F, -5.0F, -4.0F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(44.0F, -11.0F, 16.0F, 0.0F, 0.0F, -0.2618F));

		// Rib 00's z turn of 2.1112 mirrors rib 03's -2.1112 and rib 05's -1.0304 mirrors rib 02's
		// 1.0304; the pivots of each mirrored pair differ in the sign of x, up to a few units.
		PartDefinition ink_depth_rib_00_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_depth_rib_00_r1",
				CubeListBuilder.create().texOffs(362, 84).addBox(-3.0F, -8.5F, -3.5F, 6.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(41.5F, -12.5F, 8.0F, -1.2213F, 0.0F, 2.1112F));

		// Each tendril is three sibling boxes: _0 (7 wide, the thickest), _1 (5 wide) and a small
		// _hook (2 wide). They step outward and rise in z, so for tendril 07 the pivots go (17.5,
		// 56.5, 3), (18, 69, 5) and (13.66, 74.22, 7.25). Being siblings rather than a chain,
		// turning one piece leaves the other two where they are.
		PartDefinition ink_tendril_07_hook_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_07_hook_r1",
				CubeListBuilder.create().texOffs(496, 159).addBox(-1.0F, -3.0F, -1.5F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(13.6574F, 74.2191F, 7.25F, -0.4686F, 0.0F, -1.249F));

		// Middle piece of tendril 07, 5 by 13 by 6, turned -2.8198 about z.
		PartDefinition ink_tendril_07_1_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_07_1_r1",
				CubeListBuilder.create().texOffs(914, 113).addBox(-2.5F, -6.5F, -3.0F, 5.0F, 13.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(18.0F, 69.0F, 5.0F, -0.1568F, 0.0F, -2.8198F));

		// Base piece of tendril 07, 7 by 14 by 8, the largest of its three.
		PartDefinition ink_tendril_07_0_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_07_0_r1",
				CubeListBuilder.create().texOffs(1664, 84).addBox(-3.5F, -7.0F, -4.0F, 7.0F, 14.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(17.5F, 56.5F, 3.0F, -0.1426F, 0.0F, 2.7744F));

		// Every hook is tilted close to -0.47 rad about x; the eight hooks differ only in position
		// and z turn.
		PartDefinition ink_tendril_06_hook_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_06_hook_r1",
				CubeListBuilder.create().texOffs(624, 159).addBox(-1.0F, -2.5F, -1.5F, 2.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(47.8178F, 46.0911F, 8.25F, -0.4735F, 0.0F, -2.0344F));

		PartDefinition ink_tendril_06_1_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_06_1_r1",
				CubeListBuilder.create().texOffs(360, 113).addBox(-2.5F, -7.0F, -3.0F, 5.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(47.0F, 39.0F, 5.5F, -0.22F, 0.0F, 2.6779F));

		// The z of each tendril climbs from _0 to _1 to _hook in all eight tendrils: here 3.5, 5.5
		// and 8.25.
		PartDefinition ink_tendril_06_0_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_06_0_r1",
				CubeListBuilder.create().texOffs(1630, 84).addBox(-3.5F, -7.0F, -4.0F, 7.0F, 14.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(38.0F, 29.0F, 3.5F, -0.0692F, 0.0F, 2.1588F));

		PartDefinition ink_tendril_05_hook_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_05_hook_r1",
				CubeListBuilder.create().texOffs(482, 159).addBox(-1.0F, -3.0001F, -1.5F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(78.2496F, 1.7504F, 6.25F, -0.4676F, 0.0F, -2.3562F));

		PartDefinition ink_tendril_05_1_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_05_1_r1",
				CubeListBuilder.create().texOffs(334, 113).addBox(-2.5F, -7.0F, -3.0F, 5.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(75.0F, -5.0F, 4.0F, -0.1405F, 0.0F, 2.3562F));

		// Tendril 05's base is 16 tall, the one base piece here that is not 13 or 14 tall apart
		// from tendril 02's 17 and tendril 01's 11.
		PartDefinition ink_tendril_05_0_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_05_0_r1",
				CubeListBuilder.create().texOffs(328, 84).addBox(-3.5F, -8.0F, -4.0F, 7.0F, 16.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(62.5F, -13.0F, 2.5F, -0.0618F, 0.0F, 1.9513F));

		// Tendril 04 lies on the negative-x side. The eight tendril bases are spread around the
		// mantle: 00 at (63, -46), 01 at (17.5, -70.5), 02 at (-38, -60.5), 03 at (-64, -20.5), 04
		// at (-63.5, 2), 05 at (62.5, -13), 06 at (38, 29) and 07 at (17.5, 56.5).
		PartDefinition ink_tendril_04_hook_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_04_hook_r1",
				CubeListBuilder.create().texOffs(610, 159).addBox(-1.0F, -2.5F, -1.5F, 2.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-82.549F, 12.1068F, 6.25F, -0.4724F, 0.0F, -0.6857F));

		PartDefinition ink_tendril_04_1_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_04_1_r1",
				CubeListBuilder.create().texOffs(70, 113).addBox(-2.5F, -7.5F, -3.0F, 5.0F, 15.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-75.5F, 9.5F, 3.5F, -0.208F, 0.0F, -2.2565F));

		PartDefinition ink_tendril_04_0_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_04_0_r1",
				CubeListBuilder.create().texOffs(1596, 84).addBox(-3.5F, -7.0F, -4.0F, 7.0F, 14.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-63.5F, 2.0F, 1.0F, -0.1388F, 0.0F, -2.0032F));

		PartDefinition ink_tendril_03_hook_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_03_hook_r1",
				CubeListBuilder.create().texOffs(468, 159).addBox(-1.0F, -3.0F, -1.5F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-81.543F, -12.9288F, 7.25F, -0.4685F, 0.0F, -0.6747F));

		PartDefinition ink_tendril_03_1_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_03_1_r1",
				CubeListBuilder.create().texOffs(888, 113).addBox(-2.5F, -6.5F, -3.0F, 5.0F, 13.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-75.0F, -15.0F, 5.0F, -0.1549F, 0.0F, -2.2455F));

		PartDefinition ink_tendril_03_0_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_03_0_r1",
				CubeListBuilder.create().texOffs(4, 113).addBox(-3.5F, -6.5F, -4.0F, 7.0F, 13.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-64.0F, -20.5F, 3.0F, -0.1603F, 0.0F, -1.8158F));

		// Tendril 02's hook and middle piece have z turns of exactly opposite value, 0.7854 and
		// -0.7854, an eighth of a turn each way.
		PartDefinition ink_tendril_02_hook_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_02_hook_r1",
				CubeListBuilder.create().texOffs(596, 159).addBox(-1.0F, -2.5F, -1.5F, 2.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-53.2707F, -76.7293F, 7.25F, -0.4725F, 0.0F, 0.7854F));

		PartDefinition ink_tendril_02_1_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_02_1_r1",
				CubeListBuilder.create().texOffs(308, 113).addBox(-2.5F, -7.0F, -3.0F, 5.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-50.0F, -70.0F, 4.5F, -0.209F, 0.0F, -0.7854F));

		PartDefinition ink_tendril_02_0_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_02_0_r1",
				CubeListBuilder.create().texOffs(92, 84).addBox(-3.5F, -8.5F, -4.0F, 7.0F, 17.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-38.0F, -60.5F, 2.5F, -0.06F, 0.0F, -0.9995F));

		PartDefinition ink_tendril_01_hook_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_01_hook_r1",
				CubeListBuilder.create().texOffs(454, 159).addBox(-1.0F, -3.0F, -1.5F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(15.1453F, -86.1918F, 8.25F, -0.4711F, 0.0F, 1.0637F));

		PartDefinition ink_tendril_01_1_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_01_1_r1",
				CubeListBuilder.create().texOffs(222, 138).addBox(-2.5F, -5.0F, -3.0F, 5.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(15.5F, -80.5F, 6.0F, -0.1919F, 0.0F, -0.5071F));

		PartDefinition ink_tendril_01_0_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_01_0_r1",
				CubeListBuilder.create().texOffs(772, 113).addBox(-3.5F, -5.5F, -4.0F, 7.0F, 11.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(17.5F, -70.5F, 3.5F, -0.2652F, 0.0F, 0.0907F));

		// Tendril 00 is the last declared; its hook at (79.0, -59.5) is the farthest tendril tip
		// toward positive x together with tendril 05's.
		PartDefinition ink_tendril_00_hook_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_00_hook_r1",
				CubeListBuilder.create().texOffs(440, 159).addBox(-1.0F, -3.0F, -1.5F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(79.0003F, -59.5452F, 6.25F, -0.4679F, 0.0F, 2.1996F));

		PartDefinition ink_tendril_00_1_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_00_1_r1",
				CubeListBuilder.create().texOffs(282, 113).addBox(-2.5F, -7.0F, -3.0F, 5.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(73.0F, -55.5F, 4.0F, -0.146F, 0.0F, 0.6288F));

		PartDefinition ink_tendril_00_0_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_tendril_00_0_r1",
				CubeListBuilder.create().texOffs(1562, 84).addBox(-3.5F, -7.0F, -4.0F, 7.0F, 14.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(63.0F, -46.0F, 2.5F, -0.0692F, 0.0F, 0.9828F));

		// Right curl: four sibling boxes 8 to 10 wide on the negative-x side, at y 22.5 to 52.5,
		// each tilted by under 0.17 rad about x and turned strongly about z.
		PartDefinition ink_right_curl_03_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_right_curl_03_r1",
				CubeListBuilder.create().texOffs(2010, 84).addBox(-4.0F, -5.5F, -5.0F, 8.0F, 11.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-47.0F, 52.5F, 1.5F, 0.0892F, 0.0F, 2.0344F));

		PartDefinition ink_right_curl_02_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_right_curl_02_r1",
				CubeListBuilder.create().texOffs(1522, 84).addBox(-4.0F, -6.0F, -5.0F, 8.0F, 12.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-55.5F, 45.0F, 2.5F, 0.0817F, 0.0F, 2.5309F));

		PartDefinition ink_right_curl_01_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_right_curl_01_r1",
				CubeListBuilder.create().texOffs(1400, 84).addBox(-4.5F, -6.0F, -5.0F, 9.0F, 12.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-58.0F, 34.0F, 2.0F, -0.1629F, 0.0F, -2.9764F));

		PartDefinition ink_right_curl_00_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_right_curl_00_r1",
				CubeListBuilder.create().texOffs(48, 84).addBox(-5.0F, -7.5F, -5.0F, 10.0F, 15.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-52.0F, 22.5F, 1.5F, 0.0672F, 0.0F, -2.4038F));

		// Downflow: five slabs and three knots on the positive-x side between y 2 and 52.5. The
		// knots turn only about z, while each slab also tilts a little about x.
		PartDefinition ink_downflow_knot_04_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_downflow_knot_04_r1",
				CubeListBuilder.create().texOffs(1964, 84).addBox(-5.0F, -5.0F, -5.5F, 10.0F, 10.0F, 11.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(15.0F, 50.0F, 2.0F, 0.0F, 0.0F, 0.2094F));

		PartDefinition ink_downflow_04_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_downflow_04_r1",
				CubeListBuilder.create().texOffs(1482, 84).addBox(-4.0F, -6.0F, -5.0F, 8.0F, 12.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(9.5F, 52.5F, 1.0F, 0.164F, 0.0F, -1.9974F));

		PartDefinition ink_downflow_knot_03_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_downflow_knot_03_r1",
				CubeListBuilder.create().texOffs(1352, 84).addBox(-5.5F, -5.5F, -5.5F, 11.0F, 11.0F, 11.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(27.0F, 39.0F, 1.0F, 0.0F, 0.0F, 0.1047F));

		PartDefinition ink_downflow_03_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_downflow_03_r1",
				CubeListBuilder.create().texOffs(1854, 47).addBox(-4.5F, -8.0F, -5.0F, 9.0F, 16.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.0F, 44.5F, 1.5F, -0.0614F, 0.0F, -2.3127F));

		PartDefinition ink_downflow_02_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_downflow_02_r1",
				CubeListBuilder.create().texOffs(4, 84).addBox(-5.0F, -7.5F, -5.0F, 10.0F, 15.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(29.5F, 32.0F, 2.0F, 0.1337F, 0.0F, -2.7986F));

		// Downflow knot 01 is the biggest of the three knots, 12 by 12 by 11.
		PartDefinition ink_downflow_knot_01_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_downflow_knot_01_r1",
				CubeListBuilder.create().texOffs(824, 84).addBox(-6.0F, -6.0F, -5.5F, 12.0F, 12.0F, 11.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(28.0F, 9.0F, 1.0F, 0.0F, 0.0F, -0.1047F));

		PartDefinition ink_downflow_01_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_downflow_01_r1",
				CubeListBuilder.create().texOffs(1600, 47).addBox(-5.5F, -8.5F, -5.0F, 11.0F, 17.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(30.0F, 17.0F, 2.0F, -0.1207F, 0.0F, 2.8966F));

		PartDefinition ink_downflow_00_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_downflow_00_r1",
				CubeListBuilder.create().texOffs(1760, 47).addBox(-6.0F, -8.0F, -5.0F, 12.0F, 16.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(24.5F, 2.0F, 1.5F, 0.0638F, 0.0F, 2.6779F));

		// Mantle masses: nine large slabs, 20 to 30 wide, 22 to 27 tall and 12 or 13 deep, each
		// turned only about z by at most 0.3142 rad. At up to 30 wide they are the widest boxes in
		// the mantle, centred between x -36 and 35 and y -40 and 0.
		PartDefinition ink_mantle_mass_08_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_mass_08_r1",
				CubeListBuilder.create().texOffs(1012, 4).addBox(-10.0F, -12.0F, -6.0F, 20.0F, 24.0F, 12.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(31.0F, 0.0F, 1.0F, 0.0F, 0.0F, -0.3142F));

		PartDefinition ink_mantle_mass_07_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_mass_07_r1",
				CubeListBuilder.create().texOffs(382, 4).addBox(-13.0F, -12.0F, -6.5F, 26.0F, 24.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(18.0F, -16.0F, 2.0F, 0.0F, 0.0F, 0.1222F));

		PartDefinition ink_mantle_mass_06_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_mass_06_r1",
				CubeListBuilder.create().texOffs(694, 4).addBox(-14.0F, -12.0F, -6.0F, 28.0F, 24.0F, 12.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.0F, -7.0F, 1.0F, 0.0F, 0.0F, -0.2443F));

		PartDefinition ink_mantle_mass_05_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_mass_05_r1",
				CubeListBuilder.create().texOffs(1266, 4).addBox(-14.5F, -11.0F, -6.5F, 29.0F, 22.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-22.0F, -1.0F, 2.0F, 0.0F, 0.0F, 0.3142F));

		PartDefinition ink_mantle_mass_04_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_mass_04_r1",
				CubeListBuilder.create().texOffs(4, 4).addBox(-12.5F, -13.5F, -6.0F, 25.0F, 27.0F, 12.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-36.0F, -13.0F, 0.0F, 0.0F, 0.0F, -0.1571F));

		PartDefinition ink_mantle_mass_03_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_mass_03_r1",
				CubeListBuilder.create().texOffs(610, 4).addBox(-13.5F, -11.5F, -6.5F, 27.0F, 23.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-28.0F, -30.0F, 1.0F, 0.0F, 0.0F, 0.2269F));

		// Mass 02 is the widest slab, 30 by 24 by 12 centred at (-8, -40, 1).
		PartDefinition ink_mantle_mass_02_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_mass_02_r1",
				CubeListBuilder.create().texOffs(522, 4).addBox(-15.0F, -12.0F, -6.0F, 30.0F, 24.0F, 12.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-8.0F, -40.0F, 1.0F, 0.0F, 0.0F, -0.1222F));

		PartDefinition ink_mantle_mass_01_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_mass_01_r1",
				CubeListBuilder.create().texOffs(150, 4).addBox(-14.0F, -12.5F, -6.5F, 28.0F, 25.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(15.0F, -40.0F, 2.0F, 0.0F, 0.0F, 0.1571F));

		PartDefinition ink_mantle_mass_00_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_mass_00_r1",
				CubeListBuilder.create().texOffs(1422, 4).addBox(-13.0F, -11.0F, -6.0F, 26.0F, 22.0F, 12.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(35.0F, -30.0F, 1.0F, 0.0F, 0.0F, -0.2094F));

		// Mantle spines and knots. Following the spine numbers from 00 to 16 traces a closed ring:
		// from (60, -32.5) over the top through (4.5, -64.5), down the negative-x side to (-52,
		// 8), back across through (2.5, 14) and (30, -9.5) to (59, -19.5), beside where spine_00
		// began. Spines tilt by under 0.14 rad about x and turn strongly about z.
		PartDefinition ink_mantle_spine_16_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_16_r1",
				CubeListBuilder.create().texOffs(270, 84).addBox(-7.0F, -5.5F, -6.5F, 14.0F, 11.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(59.0F, -19.5F, 1.5F, 0.0938F, 0.0F, 0.852F));

		// Knot N sits between spine N and spine N+1: knot_15 at (55, -16) lies between spine_15 at
		// (47, -15) and spine_16 at (59, -19.5). Unlike spines, knots turn only about z.
		PartDefinition ink_mantle_knot_15_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_15_r1",
				CubeListBuilder.create().texOffs(1724, 4).addBox(-11.0F, -10.5F, -6.5F, 22.0F, 21.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(55.0F, -16.0F, 2.0F, 0.0F, 0.0F, -0.1222F));

		// Spine 15's z turn of 1.4464 is close to a quarter revolution, so its 19-long x axis runs
		// nearly along y.
		PartDefinition ink_mantle_spine_15_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_15_r1",
				CubeListBuilder.create().texOffs(1382, 47).addBox(-9.5F, -8.0F, -5.5F, 19.0F, 16.0F, 11.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(47.0F, -15.0F, 1.0F, -0.1234F, 0.0F, 1.4464F));

		PartDefinition ink_mantle_knot_14_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_14_r1",
				CubeListBuilder.create().texOffs(934, 4).addBox(-10.0F, -9.5F, -8.5F, 20.0F, 19.0F, 17.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(39.0F, -14.0F, 0.0F, 0.0F, 0.0F, 0.192F));

		PartDefinition ink_mantle_spine_14_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_14_r1",
				CubeListBuilder.create().texOffs(1354, 4).addBox(-8.5F, -10.0F, -7.5F, 17.0F, 20.0F, 15.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(30.0F, -9.5F, 1.0F, 0.0991F, 0.0F, 1.1071F));

		PartDefinition ink_mantle_knot_13_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_13_r1",
				CubeListBuilder.create().texOffs(200, 47).addBox(-9.0F, -8.5F, -7.5F, 18.0F, 17.0F, 15.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.0F, -5.0F, 2.0F, 0.0F, 0.0F, -0.1047F));

		PartDefinition ink_mantle_spine_13_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_13_r1",
				CubeListBuilder.create().texOffs(460, 47).addBox(-7.5F, -9.0F, -6.5F, 15.0F, 18.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(14.5F, 1.5F, 1.0F, -0.1084F, 0.0F, 0.7854F));

		PartDefinition ink_mantle_knot_12_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_12_r1",
				CubeListBuilder.create().texOffs(996, 47).addBox(-8.0F, -8.0F, -6.5F, 16.0F, 16.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(8.0F, 8.0F, 0.0F, 0.0F, 0.0F, 0.2094F));

		PartDefinition ink_mantle_spine_12_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_12_r1",
				CubeListBuilder.create().texOffs(1446, 47).addBox(-7.0F, -8.0F, -5.5F, 14.0F, 16.0F, 11.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(2.5F, 14.0F, 0.5F, 0.0614F, 0.0F, 0.7419F));

		// Knot 11 is one of the two deepest knots, 17 along z, matching knots 14, 08, 05 and 02 in
		// depth.
		PartDefinition ink_mantle_knot_11_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_11_r1",
				CubeListBuilder.create().texOffs(236, 4).addBox(-11.0F, -10.5F, -8.5F, 22.0F, 21.0F, 17.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.0F, 20.0F, 1.0F, 0.0F, 0.0F, -0.0873F));

		PartDefinition ink_mantle_spine_11_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_11_r1",
				CubeListBuilder.create().texOffs(574, 47).addBox(-9.5F, -7.5F, -7.5F, 19.0F, 15.0F, 15.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-9.5F, 24.0F, 0.0F, -0.1303F, 0.0F, 1.0191F));

		PartDefinition ink_mantle_knot_10_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_10_r1",
				CubeListBuilder.create().texOffs(1650, 4).addBox(-10.0F, -9.5F, -7.5F, 20.0F, 19.0F, 15.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-16.0F, 28.0F, -1.0F, 0.0F, 0.0F, 0.2269F));

		PartDefinition ink_mantle_spine_10_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_10_r1",
				CubeListBuilder.create().texOffs(870, 47).addBox(-8.5F, -8.0F, -6.5F, 17.0F, 16.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-24.0F, 28.0F, -0.5F, 0.0624F, 0.0F, 1.5708F));

		// Spine 09 onward, the ring runs back up the negative-x side: its z turn of 2.2035 keeps
		// the long axis following that curve.
		PartDefinition ink_mantle_knot_09_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_09_r1",
				CubeListBuilder.create().texOffs(646, 47).addBox(-9.0F, -8.5F, -6.5F, 18.0F, 17.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-32.0F, 28.0F, 0.0F, 0.0F, 0.0F, -0.0698F));

		PartDefinition ink_mantle_spine_09_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_09_r1",
				CubeListBuilder.create().texOffs(712, 47).addBox(-7.5F, -9.5F, -5.5F, 15.0F, 19.0F, 11.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-39.5F, 22.5F, 1.0F, 0.1071F, 0.0F, 2.2035F));

		PartDefinition ink_mantle_knot_08_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_08_r1",
				CubeListBuilder.create().texOffs(1894, 4).addBox(-8.0F, -8.0F, -8.5F, 16.0F, 16.0F, 17.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-47.0F, 17.0F, 2.0F, 0.0F, 0.0F, 0.2443F));

		PartDefinition ink_mantle_spine_08_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_08_r1",
				CubeListBuilder.create().texOffs(1144, 4).addBox(-7.0F, -10.5F, -7.5F, 14.0F, 21.0F, 15.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-52.0F, 8.0F, 1.0F, -0.0968F, 0.0F, 2.6345F));

		PartDefinition ink_mantle_knot_07_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_07_r1",
				CubeListBuilder.create().texOffs(856, 4).addBox(-11.0F, -10.5F, -7.5F, 22.0F, 21.0F, 15.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-57.0F, -1.0F, 0.0F, 0.0F, 0.0F, -0.0524F));

		// Spine 07's z turn of 3.094 is within 0.05 rad of a half turn, so its box lies almost
		// upside down in the xy plane.
		PartDefinition ink_mantle_spine_07_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_07_r1",
				CubeListBuilder.create().texOffs(1798, 4).addBox(-9.5F, -10.5F, -6.5F, 19.0F, 21.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-57.5F, -11.5F, 1.0F, 0.0948F, 0.0F, 3.094F));

		PartDefinition ink_mantle_knot_06_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_06_r1",
				CubeListBuilder.create().texOffs(130, 47).addBox(-10.0F, -9.5F, -6.5F, 20.0F, 19.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-58.0F, -22.0F, 2.0F, 0.0F, 0.0F, 0.2618F));

		PartDefinition ink_mantle_spine_06_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_06_r1",
				CubeListBuilder.create().texOffs(1964, 4).addBox(-8.5F, -11.0F, -5.5F, 17.0F, 22.0F, 11.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-53.5F, -32.0F, 1.0F, -0.0909F, 0.0F, -2.7187F));

		PartDefinition ink_mantle_knot_05_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_05_r1",
				CubeListBuilder.create().texOffs(1576, 4).addBox(-9.0F, -8.5F, -8.5F, 18.0F, 17.0F, 17.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-49.0F, -42.0F, 0.0F, 0.0F, 0.0F, -0.0349F));

		PartDefinition ink_mantle_spine_05_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_05_r1",
				CubeListBuilder.create().texOffs(318, 4).addBox(-7.5F, -11.5F, -7.5F, 15.0F, 23.0F, 15.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-40.0F, -49.0F, 1.0F, 0.0875F, 0.0F, -2.2318F));

		PartDefinition ink_mantle_knot_04_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_04_r1",
				CubeListBuilder.create().texOffs(394, 47).addBox(-8.0F, -8.0F, -7.5F, 16.0F, 16.0F, 15.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-31.0F, -56.0F, 2.0F, 0.0F, 0.0F, 0.2793F));

		PartDefinition ink_mantle_spine_04_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_04_r1",
				CubeListBuilder.create().texOffs(464, 4).addBox(-7.0F, -12.0F, -6.5F, 14.0F, 24.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-19.5F, -60.0F, 1.0F, -0.0819F, 0.0F, -1.9055F));

		// Knot 03 turns only -0.0175 rad, the counterpart of knot 02 of the depth layer in size of
		// tilt.
		PartDefinition ink_mantle_knot_03_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_03_r1",
				CubeListBuilder.create().texOffs(1502, 4).addBox(-11.0F, -10.5F, -6.5F, 22.0F, 21.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-8.0F, -64.0F, 0.0F, 0.0F, 0.0F, -0.0175F));

		PartDefinition ink_mantle_spine_03_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_03_r1",
				CubeListBuilder.create().texOffs(1080, 4).addBox(-9.5F, -12.5F, -5.5F, 19.0F, 25.0F, 11.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.5F, -64.5F, 1.0F, 0.0798F, 0.0F, -1.6108F));

		PartDefinition ink_mantle_knot_02_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_02_r1",
				CubeListBuilder.create().texOffs(778, 4).addBox(-10.0F, -9.5F, -8.5F, 20.0F, 19.0F, 17.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(17.0F, -65.0F, 2.0F, 0.0F, 0.0F, 0.2967F));

		PartDefinition ink_mantle_spine_02_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_02_r1",
				CubeListBuilder.create().texOffs(82, 4).addBox(-8.5F, -12.0F, -7.5F, 17.0F, 24.0F, 15.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(28.5F, -61.0F, 1.0F, -0.0819F, 0.0F, -1.2361F));

		PartDefinition ink_mantle_spine_01_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_01_r1",
				CubeListBuilder.create().texOffs(1206, 4).addBox(-7.5F, -11.5F, -6.5F, 15.0F, 23.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(48.5F, -49.5F, 1.0F, 0.088F, 0.0F, -0.8478F));

		// Knot 00 at (57, -42) lies between spine 01 at (48.5, -49.5) and spine 00 at (60, -32.5).
		PartDefinition ink_mantle_knot_00_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_knot_00_r1",
				CubeListBuilder.create().texOffs(934, 47).addBox(-8.0F, -8.0F, -6.5F, 16.0F, 16.0F, 13.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(57.0F, -42.0F, 2.0F, 0.0F, 0.0F, -0.2967F));

		// Last mantle part. Spine 00 at (60, -32.5) and spine 16 at (59, -19.5) are about 13 units
		// apart, where the ring closes.
		PartDefinition ink_mantle_spine_00_r1 = part_00_ink_3D__CONNECTED_MANTLE__NO_SPRITE.addOrReplaceChild("ink_mantle_spine_00_r1",
				CubeListBuilder.create().texOffs(520, 47).addBox(-7.0F, -10.0F, -5.5F, 14.0F, 20.0F, 11.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(60.0F, -32.5F, 1.5F, -0.0501F, 0.0F, -0.3059F));

		// Body section: no boxes, offset 10 units toward negative y. Adding the segment offsets
		// below gives segment pivots, relative to this part, of (8, -13, 0) for segments 00 and
		// 01, then (-2, -19, -1), (-14, -21, -3), (-27, -17, -5), (-38, -10, -6), (-44, 0, -5) and
		// (-44, 11, -2), a curve that runs toward negative x and then bends back, ending with
		// segment 07's core at (-38, 20).
		PartDefinition part_10_centipede_C_body = root__SPAWN_Y_180__MANGA_ORIENTATION.addOrReplaceChild("part_10_centipede_C_body", CubeListBuilder.create(),
				PartPose.offset(0.0F, -10.0F, 0.0F));

		// First segment: an empty part at (8, -13, 0). All its boxes live in _r1 children that
		// share one rotation, (0.0855, 0, -1.0304), so they are differently placed copies of one
		// orientation.
		PartDefinition body_seg_00 = part_10_centipede_C_body.addOrReplaceChild("body_seg_00", CubeListBuilder.create(), PartPose.offset(8.0F, -13.0F, 0.0F));

		// Rims lie symmetric about the segment's core centre along the turned y axis. For this
		// segment that axis is (0.8575, 0.5145), and plus or minus 5.18 units along it gives
		// (4.4427, 2.6656) and (-4.4427, -2.6656). Both rims sit at z -6.02, the lowest z of this
		// segment's boxes.
		PartDefinition body_00_rim_1_r1 = body_seg_00.addOrReplaceChild("body_00_rim_1_r1",
				CubeListBuilder.create().texOffs(80, 174).addBox(-6.5F, -1.0F, -1.5F, 13.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.4427F, -2.6656F, -6.02F, 0.0855F, 0.0F, -1.0304F));

		PartDefinition body_00_rim_0_r1 = body_seg_00.addOrReplaceChild("body_00_rim_0_r1",
				CubeListBuilder.create().texOffs(44, 174).addBox(-6.5F, -1.0F, -1.5F, 13.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.4427F, 2.6656F, -6.02F, 0.0855F, 0.0F, -1.0304F));

		// Plates are stacked along the turned x axis. With a z turn of -1.0304 that axis is
		// (0.5145, -0.8575); consecutive pivots differ by (1.047, -1.745), which is 2.035 units
		// along it, so the 3-wide plates overlap by about one unit. Heights run 6, 9, 11, 12, 13,
		// 12, 11, 9, 6, and the pivot z goes from -4.38 at the centre to -4.08 at the ends, bowing
		// the row.
		PartDefinition body_00_plate_8_r1 = body_seg_00.addOrReplaceChild("body_00_plate_8_r1",
				CubeListBuilder.create().texOffs(1676, 138).addBox(-1.5F, -3.0F, -3.0F, 3.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.1881F, 6.9801F, -4.08F, 0.0855F, 0.0F, -1.0304F));

		PartDefinition body_00_plate_7_r1 = body_seg_00.addOrReplaceChild("body_00_plate_7_r1",
				CubeListBuilder.create().texOffs(890, 138).addBox(-1.5F, -4.5F, -3.0F, 3.0F, 9.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.141F, 5.2351F, -4.188F, 0.0855F, 0.0F, -1.0304F));

		PartDefinition body_00_plate_6_r1 = body_seg_00.addOrReplaceChild("body_00_plate_6_r1",
				CubeListBuilder.create().texOffs(2028, 113).addBox(-1.5F, -5.5F, -3.0F, 3.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.094F, 3.4901F, -4.272F, 0.0855F, 0.0F, -1.0304F));

		PartDefinition body_00_plate_5_r1 = body_seg_00.addOrReplaceChild("body_00_plate_5_r1",
				CubeListBuilder.create().texOffs(1674, 113).addBox(-1.5F, -6.0F, -3.0F, 3.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.047F, 1.745F, -4.344F, 0.0855F, 0.0F, -1.0304F));

		// Plate 4 is the centre plate: it sits on the segment's core centre, (0, 0) here, and is
		// the tallest and lowest in z; plate k and plate 8 - k mirror each other in position and
		// size.
		PartDefinition body_00_plate_4_r1 = body_seg_00.addOrReplaceChild("body_00_plate_4_r1",
				CubeListBuilder.create().texOffs(1132, 113).addBox(-1.5F, -6.5F, -3.0F, 3.0F, 13.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.0F, -4.38F, 0.0855F, 0.0F, -1.0304F));

		PartDefinition body_00_plate_3_r1 = body_seg_00.addOrReplaceChild("body_00_plate_3_r1",
				CubeListBuilder.create().texOffs(1652, 113).addBox(-1.5F, -6.0F, -3.0F, 3.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.047F, -1.745F, -4.344F, 0.0855F, 0.0F, -1.0304F));

		PartDefinition body_00_plate_2_r1 = body_seg_00.addOrReplaceChild("body_00_plate_2_r1",
				CubeListBuilder.create().texOffs(2006, 113).addBox(-1.5F, -5.5F, -3.0F, 3.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(2.094F, -3.4901F, -4.272F, 0.0855F, 0.0F, -1.0304F));

		PartDefinition body_00_plate_1_r1 = body_seg_00.addOrReplaceChild("body_00_plate_1_r1",
				CubeListBuilder.create().texOffs(868, 138).addBox(-1.5F, -4.5F, -3.0F, 3.0F, 9.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.141F, -5.2351F, -4.188F, 0.0855F, 0.0F, -1.0304F));

		// Plate 0 ends the row at (4.1881, -6.9801), four steps of (1.047, -1.745) from the
		// centre.
		PartDefinition body_00_plate_0_r1 = body_seg_00.addOrReplaceChild("body_00_plate_0_r1",
				CubeListBuilder.create().texOffs(1654, 138).addBox(-1.5F, -3.0F, -3.0F, 3.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.1881F, -6.9801F, -4.08F, 0.0855F, 0.0F, -1.0304F));

		// Under-core: a 12 by 11 by 10 block at z 2, spanning z -3 to 7 while the centre plate
		// spans -7.38 to -1.38, so they overlap by 1.62 units. The centre plate's pivot sits 6.38
		// below the core's centre in z, and that gap is the same in all eight body segments.
		PartDefinition body_00_under_core_r1 = body_seg_00.addOrReplaceChild("body_00_under_core_r1",
				CubeListBuilder.create().texOffs(1916, 84).addBox(-6.0F, -5.5F, -5.0F, 12.0F, 11.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.0F, 2.0F, 0.0855F, 0.0F, -1.0304F));

		// Second segment with a zero offset: it pivots where segment 00 does, so its boxes are
		// placed purely by their own offsets around (-10, -6). Being nested, it still follows any
		// rotation given to segment 00.
		PartDefinition body_seg_01 = body_seg_00.addOrReplaceChild("body_seg_01", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		// Hinge between segments 00 and 01. Its x and y, (-7.65, -4.59), are 0.765 of the way from
		// this segment's pivot to its core centre (-10, -6); hinges 02 to 07 keep the same 0.765
		// ratio. This hinge alone copies the previous segment's rotation, (0.0855, 0, -1.0304).
		PartDefinition body_hinge_01_r1 = body_seg_01.addOrReplaceChild("body_hinge_01_r1",
				CubeListBuilder.create().texOffs(268, 159).addBox(-5.0F, -1.5F, -3.0F, 10.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-7.65F, -4.59F, 2.235F, 0.0855F, 0.0F, -1.0304F));

		// Segment 01's rims, plates and core share the rotation (0.1275, 0, -1.222). The two rims
		// average to (-10, -6), the core centre, as they do in every body segment.
		PartDefinition body_01_rim_1_r1 = body_seg_01.addOrReplaceChild("body_01_rim_1_r1",
				CubeListBuilder.create().texOffs(1964, 159).addBox(-8.0F, -1.0F, -1.5F, 16.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-15.2202F, -7.8982F, -7.02F, 0.1275F, 0.0F, -1.222F));

		PartDefinition body_01_rim_0_r1 = body_seg_01.addOrReplaceChild("body_01_rim_0_r1",
				CubeListBuilder.create().texOffs(1922, 159).addBox(-8.0F, -1.0F, -1.5F, 16.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.7798F, -4.1018F, -7.02F, 0.1275F, 0.0F, -1.222F));

		// Plate spacing grows along the body: here consecutive pivots differ by (0.8017, -2.2046),
		// 2.346 units along the turned x axis, against 2.035 in segment 00. These plates sit one
		// unit lower in z, -5.08 to -5.38.
		PartDefinition body_01_plate_8_r1 = body_seg_01.addOrReplaceChild("body_01_plate_8_r1",
				CubeListBuilder.create().texOffs(1362, 138).addBox(-1.5F, -3.5F, -3.0F, 3.0F, 7.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-13.2067F, 2.8183F, -5.08F, 0.1275F, 0.0F, -1.222F));

		PartDefinition body_01_plate_7_r1 = body_seg_01.addOrReplaceChild("body_01_plate_7_r1",
				CubeListBuilder.create().texOffs(438, 138).addBox(-1.5F, -5.0F, -3.0F, 3.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.405F, 0.6137F, -5.188F, 0.1275F, 0.0F, -1.222F));

		PartDefinition body_01_plate_6_r1 = body_seg_01.addOrReplaceChild("body_01_plate_6_r1",
				CubeListBuilder.create().texOffs(26, 138).addBox(-1.5F, -5.5F, -3.0F, 3.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-11.6033F, -1.5908F, -5.272F, 0.1275F, 0.0F, -1.222F));

		PartDefinition body_01_plate_5_r1 = body_seg_01.addOrReplaceChild("body_01_plate_5_r1",
				CubeListBuilder.create().texOffs(1176, 113).addBox(-1.5F, -6.5F, -3.0F, 3.0F, 13.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-10.8017F, -3.7954F, -5.344F, 0.1275F, 0.0F, -1.222F));

		PartDefinition body_01_plate_4_r1 = body_seg_01.addOrReplaceChild("body_01_plate_4_r1",
				CubeListBuilder.create().texOffs(578, 113).addBox(-1.5F, -7.0F, -3.0F, 3.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-10.0F, -6.0F, -5.38F, 0.1275F, 0.0F, -1.222F));

		PartDefinition body_01_plate_3_r1 = body_seg_01.addOrReplaceChild("body_01_plate_3_r1",
				CubeListBuilder.create().texOffs(1154, 113).addBox(-1.5F, -6.5F, -3.0F, 3.0F, 13.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-9.1983F, -8.2046F, -5.344F, 0.1275F, 0.0F, -1.222F));

		PartDefinition body_01_plate_2_r1 = body_seg_01.addOrReplaceChild("body_01_plate_2_r1",
				CubeListBuilder.create().texOffs(4, 138).addBox(-1.5F, -5.5F, -3.0F, 3.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-8.3967F, -10.4092F, -5.272F, 0.1275F, 0.0F, -1.222F));

		PartDefinition body_01_plate_1_r1 = body_seg_01.addOrReplaceChild("body_01_plate_1_r1",
				CubeListBuilder.create().texOffs(416, 138).addBox(-1.5F, -5.0F, -3.0F, 3.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-7.595F, -12.6137F, -5.188F, 0.1275F, 0.0F, -1.222F));

		PartDefinition body_01_plate_0_r1 = body_seg_01.addOrReplaceChild("body_01_plate_0_r1",
				CubeListBuilder.create().texOffs(1340, 138).addBox(-1.5F, -3.5F, -3.0F, 3.0F, 7.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-6.7933F, -14.8183F, -5.08F, 0.1275F, 0.0F, -1.222F));

		// A 15 by 12 by 10 core; its x and y, (-10, -6), are where segment 02 is pivoted.
		PartDefinition body_01_under_core_r1 = body_seg_01.addOrReplaceChild("body_01_under_core_r1",
				CubeListBuilder.create().texOffs(1250, 84).addBox(-7.5F, -6.0F, -5.0F, 15.0F, 12.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-10.0F, -6.0F, 1.0F, 0.1275F, 0.0F, -1.222F));

		// Segment 02 pivots at segment 01's core centre (-10, -6), two units lower in z, so
		// bending it turns it about the middle of the previous segment. Segments 03 to 07 are
		// pivoted the same way on the core of the one before.
		PartDefinition body_seg_02 = body_seg_01.addOrReplaceChild("body_seg_02", CubeListBuilder.create(), PartPose.offset(-10.0F, -6.0F, -1.0F));

		// Hinge at (-9.18, -1.53), 0.765 of (-12, -2). Its rotation, (0.1629, 0, -1.4056), matches
		// neither neighbouring segment.
		PartDefinition body_hinge_02_r1 = body_seg_02.addOrReplaceChild("body_hinge_02_r1",
				CubeListBuilder.create().texOffs(110, 159).addBox(-6.0F, -1.5F, -3.0F, 12.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-9.18F, -1.53F, 1.47F, 0.1629F, 0.0F, -1.4056F));

		PartDefinition body_02_rim_1_r1 = body_seg_02.addOrReplaceChild("body_02_rim_1_r1",
				CubeListBuilder.create().texOffs(1696, 159).addBox(-9.0F, -1.0F, -1.5F, 18.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-17.9062F, -1.5275F, -8.02F, 0.1582F, 0.0F, -1.6506F));

		PartDefinition body_02_rim_0_r1 = body_seg_02.addOrReplaceChild("body_02_rim_0_r1",
				CubeListBuilder.create().texOffs(1650, 159).addBox(-9.0F, -1.0F, -1.5F, 18.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-6.0938F, -2.4725F, -8.02F, 0.1582F, 0.0F, -1.6506F));

		PartDefinition body_02_plate_8_r1 = body_seg_02.addOrReplaceChild("body_02_plate_8_r1",
				CubeListBuilder.create().texOffs(1146, 138).addBox(-1.5F, -4.0F, -3.0F, 3.0F, 8.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-11.1873F, 8.1587F, -6.08F, 0.1582F, 0.0F, -1.6506F));

		PartDefinition body_02_plate_7_r1 = body_seg_02.addOrReplaceChild("body_02_plate_7_r1",
				CubeListBuilder.create().texOffs(482, 138).addBox(-1.5F, -5.0F, -3.0F, 3.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-11.3905F, 5.6191F, -6.188F, 0.1582F, 0.0F, -1.6506F));

		PartDefinition body_02_plate_6_r1 = body_seg_02.addOrReplaceChild("body_02_plate_6_r1",
				CubeListBuilder.create().texOffs(1718, 113).addBox(-1.5F, -6.0F, -3.0F, 3.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-11.5937F, 3.0794F, -6.272F, 0.1582F, 0.0F, -1.6506F));

		PartDefinition body_02_plate_5_r1 = body_seg_02.addOrReplaceChild("body_02_plate_5_r1",
				CubeListBuilder.create().texOffs(622, 113).addBox(-1.5F, -7.0F, -3.0F, 3.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-11.7968F, 0.5397F, -6.344F, 0.1582F, 0.0F, -1.6506F));

		// Centre plate on the core centre (-12, -2). Consecutive pivots here step (-0.2032,
		// -2.5397), 2.548 units along the turned x axis, the widest spacing so far.
		PartDefinition body_02_plate_4_r1 = body_seg_02.addOrReplaceChild("body_02_plate_4_r1",
				CubeListBuilder.create().texOffs(192, 113).addBox(-1.5F, -7.5F, -3.0F, 3.0F, 15.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.0F, -2.0F, -6.38F, 0.1582F, 0.0F, -1.6506F));

		PartDefinition body_02_plate_3_r1 = body_seg_02.addOrReplaceChild("body_02_plate_3_r1",
				CubeListBuilder.create().texOffs(600, 113).addBox(-1.5F, -7.0F, -3.0F, 3.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.2032F, -4.5397F, -6.344F, 0.1582F, 0.0F, -1.6506F));

		PartDefinition body_02_plate_2_r1 = body_seg_02.addOrReplaceChild("body_02_plate_2_r1",
				CubeListBuilder.create().texOffs(1696, 113).addBox(-1.5F, -6.0F, -3.0F, 3.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.4063F, -7.0794F, -6.272F, 0.1582F, 0.0F, -1.6506F));

		PartDefinition body_02_plate_1_r1 = body_seg_02.addOrReplaceChild("body_02_plate_1_r1",
				CubeListBuilder.create().texOffs(460, 138).addBox(-1.5F, -5.0F, -3.0F, 3.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.6095F, -9.6191F, -6.188F, 0.1582F, 0.0F, -1.6506F));

		PartDefinition body_02_plate_0_r1 = body_seg_02.addOrReplaceChild("body_02_plate_0_r1",
				CubeListBuilder.create().texOffs(1124, 138).addBox(-1.5F, -4.0F, -3.0F, 3.0F, 8.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.8127F, -12.1587F, -6.08F, 0.1582F, 0.0F, -1.6506F));

		// Segment 02's core, 17 by 13 by 10, is the largest body core together with segment 03's.
		PartDefinition body_02_under_core_r1 = body_seg_02.addOrReplaceChild("body_02_under_core_r1",
				CubeListBuilder.create().texOffs(708, 84).addBox(-8.5F, -6.5F, -5.0F, 17.0F, 13.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.0F, -2.0F, 0.0F, 0.1582F, 0.0F, -1.6506F));

		// Pivot on segment 02's core, (-12, -2), two units lower in z.
		PartDefinition body_seg_03 = body_seg_02.addOrReplaceChild("body_seg_03", CubeListBuilder.create(), PartPose.offset(-12.0F, -2.0F, -2.0F));

		// Hinge at (-9.945, 3.06), 0.765 of (-13, 4).
		PartDefinition body_hinge_03_r1 = body_seg_03.addOrReplaceChild("body_hinge_03_r1",
				CubeListBuilder.create().texOffs(150, 159).addBox(-6.0F, -1.5F, -3.0F, 12.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-9.945F, 3.06F, 1.47F, 0.146F, 0.0F, -1.8693F));

		PartDefinition body_03_rim_1_r1 = body_seg_03.addOrReplaceChild("body_03_rim_1_r1",
				CubeListBuilder.create().texOffs(1788, 159).addBox(-9.0F, -1.0F, -1.5F, 18.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-18.4195F, 6.4839F, -8.02F, 0.1131F, 0.0F, -2.0006F));

		PartDefinition body_03_rim_0_r1 = body_seg_03.addOrReplaceChild("body_03_rim_0_r1",
				CubeListBuilder.create().texOffs(1742, 159).addBox(-9.0F, -1.0F, -1.5F, 18.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-7.5805F, 1.5161F, -8.02F, 0.1131F, 0.0F, -2.0006F));

		PartDefinition body_03_plate_8_r1 = body_seg_03.addOrReplaceChild("body_03_plate_8_r1",
				CubeListBuilder.create().texOffs(1190, 138).addBox(-1.5F, -4.0F, -3.0F, 3.0F, 8.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-8.7276F, 13.3216F, -6.08F, 0.1131F, 0.0F, -2.0006F));

		PartDefinition body_03_plate_7_r1 = body_seg_03.addOrReplaceChild("body_03_plate_7_r1",
				CubeListBuilder.create().texOffs(526, 138).addBox(-1.5F, -5.0F, -3.0F, 3.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-9.7957F, 10.9912F, -6.188F, 0.1131F, 0.0F, -2.0006F));

		PartDefinition body_03_plate_6_r1 = body_seg_03.addOrReplaceChild("body_03_plate_6_r1",
				CubeListBuilder.create().texOffs(1762, 113).addBox(-1.5F, -6.0F, -3.0F, 3.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-10.8638F, 8.6608F, -6.272F, 0.1131F, 0.0F, -2.0006F));

		PartDefinition body_03_plate_5_r1 = body_seg_03.addOrReplaceChild("body_03_plate_5_r1",
				CubeListBuilder.create().texOffs(666, 113).addBox(-1.5F, -7.0F, -3.0F, 3.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-11.9319F, 6.3304F, -6.344F, 0.1131F, 0.0F, -2.0006F));

		// Centre plate on the core centre (-13, 4), pivot z -6.38, again 6.38 below the core.
		PartDefinition body_03_plate_4_r1 = body_seg_03.addOrReplaceChild("body_03_plate_4_r1",
				CubeListBuilder.create().texOffs(214, 113).addBox(-1.5F, -7.5F, -3.0F, 3.0F, 15.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-13.0F, 4.0F, -6.38F, 0.1131F, 0.0F, -2.0006F));

		PartDefinition body_03_plate_3_r1 = body_seg_03.addOrReplaceChild("body_03_plate_3_r1",
				CubeListBuilder.create().texOffs(644, 113).addBox(-1.5F, -7.0F, -3.0F, 3.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-14.0681F, 1.6696F, -6.344F, 0.1131F, 0.0F, -2.0006F));

		PartDefinition body_03_plate_2_r1 = body_seg_03.addOrReplaceChild("body_03_plate_2_r1",
				CubeListBuilder.create().texOffs(1740, 113).addBox(-1.5F, -6.0F, -3.0F, 3.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-15.1362F, -0.6608F, -6.272F, 0.1131F, 0.0F, -2.0006F));

		PartDefinition body_03_plate_1_r1 = body_seg_03.addOrReplaceChild("body_03_plate_1_r1",
				CubeListBuilder.create().texOffs(504, 138).addBox(-1.5F, -5.0F, -3.0F, 3.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-16.2043F, -2.9912F, -6.188F, 0.1131F, 0.0F, -2.0006F));

		PartDefinition body_03_plate_0_r1 = body_seg_03.addOrReplaceChild("body_03_plate_0_r1",
				CubeListBuilder.create().texOffs(1168, 138).addBox(-1.5F, -4.0F, -3.0F, 3.0F, 8.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-17.2724F, -5.3216F, -6.08F, 0.1131F, 0.0F, -2.0006F));

		PartDefinition body_03_under_core_r1 = body_seg_03.addOrReplaceChild("body_03_under_core_r1",
				CubeListBuilder.create().texOffs(766, 84).addBox(-8.5F, -6.5F, -5.0F, 17.0F, 13.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-13.0F, 4.0F, 0.0F, 0.1131F, 0.0F, -2.0006F));

		// Pivot on segment 03's core, (-13, 4), two units lower in z.
		PartDefinition body_seg_04 = body_seg_03.addOrReplaceChild("body_seg_04", CubeListBuilder.create(), PartPose.offset(-13.0F, 4.0F, -2.0F));

		// Hinge at (-8.415, 5.355), 0.765 of (-11, 7).
		PartDefinition body_hinge_04_r1 = body_seg_04.addOrReplaceChild("body_hinge_04_r1",
				CubeListBuilder.create().texOffs(230, 159).addBox(-5.5F, -1.5F, -3.0F, 11.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-8.415F, 5.355F, 2.235F, 0.0765F, 0.0F, -2.1375F));

		// Segment 04's boxes have no x tilt and a z turn of -2.3562, three eighths of a turn.
		// Along the chain the z turn goes -1.0304, -1.222, -1.6506, -2.0006, -2.3562, -2.8633,
		// then 2.8501 and 2.5536; those last two equal -3.4331 and -3.7296 after subtracting a
		// full turn, so the body keeps turning the same way, by 0.19 to 0.57 rad per segment.
		PartDefinition body_04_rim_1_r1 = body_seg_04.addOrReplaceChild("body_04_rim_1_r1",
				CubeListBuilder.create().texOffs(1878, 159).addBox(-8.5F, -1.0F, -1.5F, 17.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-14.9598F, 10.9598F, -7.02F, 0.0F, 0.0F, -2.3562F));

		PartDefinition body_04_rim_0_r1 = body_seg_04.addOrReplaceChild("body_04_rim_0_r1",
				CubeListBuilder.create().texOffs(1834, 159).addBox(-8.5F, -1.0F, -1.5F, 17.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-7.0402F, 3.0402F, -7.02F, 0.0F, 0.0F, -2.3562F));

		PartDefinition body_04_plate_8_r1 = body_seg_04.addOrReplaceChild("body_04_plate_8_r1",
				CubeListBuilder.create().texOffs(1406, 138).addBox(-1.5F, -3.5F, -3.0F, 3.0F, 7.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.0067F, 13.9933F, -5.08F, 0.0F, 0.0F, -2.3562F));

		PartDefinition body_04_plate_7_r1 = body_seg_04.addOrReplaceChild("body_04_plate_7_r1",
				CubeListBuilder.create().texOffs(570, 138).addBox(-1.5F, -5.0F, -3.0F, 3.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-5.755F, 12.245F, -5.188F, 0.0F, 0.0F, -2.3562F));

		PartDefinition body_04_plate_6_r1 = body_seg_04.addOrReplaceChild("body_04_plate_6_r1",
				CubeListBuilder.create().texOffs(70, 138).addBox(-1.5F, -5.5F, -3.0F, 3.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-7.5034F, 10.4966F, -5.272F, 0.0F, 0.0F, -2.3562F));

		PartDefinition body_04_plate_5_r1 = body_seg_04.addOrReplaceChild("body_04_plate_5_r1",
				CubeListBuilder.create().texOffs(1220, 113).addBox(-1.5F, -6.5F, -3.0F, 3.0F, 13.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-9.2517F, 8.7483F, -5.344F, 0.0F, 0.0F, -2.3562F));

		// Segment 04 has no separate under-core part: its centre plate carries a second 16 by 12
		// by 10 box starting 1.38 past the plate's pivot z, so it spans z -4 to 6 relative to the
		// segment. Rotating this plate part moves the core with it.
		PartDefinition body_04_plate_4_r1 = body_seg_04.addOrReplaceChild("body_04_plate_4_r1",
				CubeListBuilder.create().texOffs(688, 113).addBox(-1.5F, -7.0F, -3.0F, 3.0F, 14.0F, 6.0F, new CubeDeformation(0.0F))
						.texOffs(1194, 84).addBox(-8.0F, -6.0F, 1.38F, 16.0F, 12.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-11.0F, 7.0F, -5.38F, 0.0F, 0.0F, -2.3562F));

		PartDefinition body_04_plate_3_r1 = body_seg_04.addOrReplaceChild("body_04_plate_3_r1",
				CubeListBuilder.create().texOffs(1198, 113).addBox(-1.5F, -6.5F, -3.0F, 3.0F, 13.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.7483F, 5.2517F, -5.344F, 0.0F, 0.0F, -2.3562F));

		PartDefinition body_04_plate_2_r1 = body_seg_04.addOrReplaceChild("body_04_plate_2_r1",
				CubeListBuilder.create().texOffs(48, 138).addBox(-1.5F, -5.5F, -3.0F, 3.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-14.4966F, 3.5034F, -5.272F, 0.0F, 0.0F, -2.3562F));

		PartDefinition body_04_plate_1_r1 = body_seg_04.addOrReplaceChild("body_04_plate_1_r1",
				CubeListBuilder.create().texOffs(548, 138).addBox(-1.5F, -5.0F, -3.0F, 3.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-16.245F, 1.755F, -5.188F, 0.0F, 0.0F, -2.3562F));

		PartDefinition body_04_plate_0_r1 = body_seg_04.addOrReplaceChild("body_04_plate_0_r1",
				CubeListBuilder.create().texOffs(1384, 138).addBox(-1.5F, -3.5F, -3.0F, 3.0F, 7.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-17.9933F, 0.0067F, -5.08F, 0.0F, 0.0F, -2.3562F));

		// Pivoted on that combined plate and core at (-11, 7); the pivot z of -5.38 belongs to the
		// plate, while the core box's centre is at z 1, two units above this segment's z of -1.
		PartDefinition body_seg_05 = body_seg_04.addOrReplaceChild("body_seg_05", CubeListBuilder.create(), PartPose.offset(-11.0F, 7.0F, -1.0F));

		// Hinge at (-4.59, 7.65), 0.765 of (-6, 10); its x tilt turns negative here, as do segment
		// 05's boxes.
		PartDefinition body_hinge_05_r1 = body_seg_05.addOrReplaceChild("body_hinge_05_r1",
				CubeListBuilder.create().texOffs(304, 159).addBox(-4.5F, -1.5F, -3.0F, 9.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.59F, 7.65F, 3.765F, -0.0855F, 0.0F, -2.6012F));

		PartDefinition body_05_rim_1_r1 = body_seg_05.addOrReplaceChild("body_05_rim_1_r1",
				CubeListBuilder.create().texOffs(4, 174).addBox(-7.5F, -1.0F, -1.5F, 15.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-7.4052F, 14.9181F, -5.02F, -0.1811F, 0.0F, -2.8633F));

		PartDefinition body_05_rim_0_r1 = body_seg_05.addOrReplaceChild("body_05_rim_0_r1",
				CubeListBuilder.create().texOffs(2006, 159).addBox(-7.5F, -1.0F, -1.5F, 15.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.5948F, 5.0819F, -5.02F, -0.1811F, 0.0F, -2.8633F));

		PartDefinition body_05_plate_8_r1 = body_seg_05.addOrReplaceChild("body_05_plate_8_r1",
				CubeListBuilder.create().texOffs(1720, 138).addBox(-1.5F, -3.0F, -3.0F, 3.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(2.5405F, 12.4401F, -3.08F, -0.1811F, 0.0F, -2.8633F));

		PartDefinition body_05_plate_7_r1 = body_seg_05.addOrReplaceChild("body_05_plate_7_r1",
				CubeListBuilder.create().texOffs(934, 138).addBox(-1.5F, -4.5F, -3.0F, 3.0F, 9.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.4054F, 11.8301F, -3.188F, -0.1811F, 0.0F, -2.8633F));

		PartDefinition body_05_plate_6_r1 = body_seg_05.addOrReplaceChild("body_05_plate_6_r1",
				CubeListBuilder.create().texOffs(114, 138).addBox(-1.5F, -5.5F, -3.0F, 3.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.7297F, 11.2201F, -3.272F, -0.1811F, 0.0F, -2.8633F));

		PartDefinition body_05_plate_5_r1 = body_seg_05.addOrReplaceChild("body_05_plate_5_r1",
				CubeListBuilder.create().texOffs(1806, 113).addBox(-1.5F, -6.0F, -3.0F, 3.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.8649F, 10.61F, -3.344F, -0.1811F, 0.0F, -2.8633F));

		// Centre plate on the core centre (-6, 10), pivot z -3.38, 6.38 below the core at z 3.
		PartDefinition body_05_plate_4_r1 = body_seg_05.addOrReplaceChild("body_05_plate_4_r1",
				CubeListBuilder.create().texOffs(1242, 113).addBox(-1.5F, -6.5F, -3.0F, 3.0F, 13.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-6.0F, 10.0F, -3.38F, -0.1811F, 0.0F, -2.8633F));

		PartDefinition body_05_plate_3_r1 = body_seg_05.addOrReplaceChild("body_05_plate_3_r1",
				CubeListBuilder.create().texOffs(1784, 113).addBox(-1.5F, -6.0F, -3.0F, 3.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-8.1351F, 9.39F, -3.344F, -0.1811F, 0.0F, -2.8633F));

		PartDefinition body_05_plate_2_r1 = body_seg_05.addOrReplaceChild("body_05_plate_2_r1",
				CubeListBuilder.create().texOffs(92, 138).addBox(-1.5F, -5.5F, -3.0F, 3.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-10.2703F, 8.7799F, -3.272F, -0.1811F, 0.0F, -2.8633F));

		PartDefinition body_05_plate_1_r1 = body_seg_05.addOrReplaceChild("body_05_plate_1_r1",
				CubeListBuilder.create().texOffs(912, 138).addBox(-1.5F, -4.5F, -3.0F, 3.0F, 9.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.4054F, 8.1699F, -3.188F, -0.1811F, 0.0F, -2.8633F));

		PartDefinition body_05_plate_0_r1 = body_seg_05.addOrReplaceChild("body_05_plate_0_r1",
				CubeListBuilder.create().texOffs(1698, 138).addBox(-1.5F, -3.0F, -3.0F, 3.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-14.5405F, 7.5599F, -3.08F, -0.1811F, 0.0F, -2.8633F));

		PartDefinition body_05_under_core_r1 = body_seg_05.addOrReplaceChild("body_05_under_core_r1",
				CubeListBuilder.create().texOffs(1864, 84).addBox(-7.0F, -5.5F, -5.0F, 14.0F, 11.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-6.0F, 10.0F, 3.0F, -0.1811F, 0.0F, -2.8633F));

		// Pivot on segment 05's core, (-6, 10), two units lower in z.
		PartDefinition body_seg_06 = body_seg_05.addOrReplaceChild("body_seg_06", CubeListBuilder.create(), PartPose.offset(-6.0F, 10.0F, 1.0F));

		// Hinge at (0, 8.415), 0.765 of (0, 11); its z turn of -3.1416 is a half turn.
		PartDefinition body_hinge_06_r1 = body_seg_06.addOrReplaceChild("body_hinge_06_r1",
				CubeListBuilder.create().texOffs(338, 159).addBox(-3.0F, -1.5F, -3.0F, 6.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 8.415F, 5.295F, -0.2663F, 0.0F, -3.1416F));

		// Positive z turn of 2.8501: it continues the chain's turn past half a revolution, because
		// -3.4331 and 2.8501 are the same angle.
		PartDefinition body_06_rim_1_r1 = body_seg_06.addOrReplaceChild("body_06_rim_1_r1",
				CubeListBuilder.create().texOffs(150, 174).addBox(-6.0F, -1.0F, -1.5F, 12.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.3256F, 15.4188F, -3.02F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_rim_0_r1 = body_seg_06.addOrReplaceChild("body_06_rim_0_r1",
				CubeListBuilder.create().texOffs(116, 174).addBox(-6.0F, -1.0F, -1.5F, 12.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.3256F, 6.5812F, -3.02F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_plate_8_r1 = body_seg_06.addOrReplaceChild("body_06_plate_8_r1",
				CubeListBuilder.create().texOffs(1764, 138).addBox(-1.5F, -3.0F, -3.0F, 3.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(7.1252F, 8.8624F, -1.08F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_plate_7_r1 = body_seg_06.addOrReplaceChild("body_06_plate_7_r1",
				CubeListBuilder.create().texOffs(1234, 138).addBox(-1.5F, -4.0F, -3.0F, 3.0F, 8.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(5.3439F, 9.3968F, -1.188F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_plate_6_r1 = body_seg_06.addOrReplaceChild("body_06_plate_6_r1",
				CubeListBuilder.create().texOffs(614, 138).addBox(-1.5F, -5.0F, -3.0F, 3.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.5626F, 9.9312F, -1.272F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_plate_5_r1 = body_seg_06.addOrReplaceChild("body_06_plate_5_r1",
				CubeListBuilder.create().texOffs(158, 138).addBox(-1.5F, -5.5F, -3.0F, 3.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.7813F, 10.4656F, -1.344F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_plate_4_r1 = body_seg_06.addOrReplaceChild("body_06_plate_4_r1",
				CubeListBuilder.create().texOffs(1828, 113).addBox(-1.5F, -6.0F, -3.0F, 3.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 11.0F, -1.38F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_plate_3_r1 = body_seg_06.addOrReplaceChild("body_06_plate_3_r1",
				CubeListBuilder.create().texOffs(136, 138).addBox(-1.5F, -5.5F, -3.0F, 3.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.7813F, 11.5344F, -1.344F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_plate_2_r1 = body_seg_06.addOrReplaceChild("body_06_plate_2_r1",
				CubeListBuilder.create().texOffs(592, 138).addBox(-1.5F, -5.0F, -3.0F, 3.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.5626F, 12.0688F, -1.272F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_plate_1_r1 = body_seg_06.addOrReplaceChild("body_06_plate_1_r1",
				CubeListBuilder.create().texOffs(1212, 138).addBox(-1.5F, -4.0F, -3.0F, 3.0F, 8.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-5.3439F, 12.6032F, -1.188F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_plate_0_r1 = body_seg_06.addOrReplaceChild("body_06_plate_0_r1",
				CubeListBuilder.create().texOffs(1742, 138).addBox(-1.5F, -3.0F, -3.0F, 3.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-7.1252F, 13.1376F, -1.08F, -0.2798F, 0.0F, 2.8501F));

		PartDefinition body_06_under_core_r1 = body_seg_06.addOrReplaceChild("body_06_under_core_r1",
				CubeListBuilder.create().texOffs(236, 113).addBox(-5.5F, -5.0F, -5.0F, 11.0F, 10.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 11.0F, 5.0F, -0.2798F, 0.0F, 2.8501F));

		// Pivot on segment 06's core, (0, 11), two units lower in z.
		PartDefinition body_seg_07 = body_seg_06.addOrReplaceChild("body_seg_07", CubeListBuilder.create(), PartPose.offset(0.0F, 11.0F, 3.0F));

		// Hinge at (4.59, 6.885), 0.765 of (6, 9). Unlike hinges 02 to 06, it shares its own
		// segment's rotation, (-0.2706, 0, 2.5536).
		PartDefinition body_hinge_07_r1 = body_seg_07.addOrReplaceChild("body_hinge_07_r1",
				CubeListBuilder.create().texOffs(366, 159).addBox(-2.0F, -1.5F, -3.0F, 4.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.59F, 6.885F, 5.295F, -0.2706F, 0.0F, 2.5536F));

		PartDefinition body_07_rim_1_r1 = body_seg_07.addOrReplaceChild("body_07_rim_1_r1",
				CubeListBuilder.create().texOffs(212, 174).addBox(-4.5F, -1.0F, -1.5F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(8.3519F, 12.5278F, -3.02F, -0.2706F, 0.0F, 2.5536F));

		PartDefinition body_07_rim_0_r1 = body_seg_07.addOrReplaceChild("body_07_rim_0_r1",
				CubeListBuilder.create().texOffs(184, 174).addBox(-4.5F, -1.0F, -1.5F, 9.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.6481F, 5.4722F, -3.02F, -0.2706F, 0.0F, 2.5536F));

		// This segment's plates are 2 wide instead of 3, spaced 1.554 units apart, and only 6 to
		// 11 tall.
		PartDefinition body_07_plate_8_r1 = body_seg_07.addOrReplaceChild("body_07_plate_8_r1",
				CubeListBuilder.create().texOffs(1828, 138).addBox(-1.0F, -3.0F, -3.0F, 2.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(11.1715F, 5.5523F, -1.08F, -0.2706F, 0.0F, 2.5536F));

		PartDefinition body_07_plate_7_r1 = body_seg_07.addOrReplaceChild("body_07_plate_7_r1",
				CubeListBuilder.create().texOffs(1492, 138).addBox(-1.0F, -3.5F, -3.0F, 2.0F, 7.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(9.8786F, 6.4142F, -1.188F, -0.2706F, 0.0F, 2.5536F));

		PartDefinition body_07_plate_6_r1 = body_seg_07.addOrReplaceChild("body_07_plate_6_r1",
				CubeListBuilder.create().texOffs(976, 138).addBox(-1.0F, -4.5F, -3.0F, 2.0F, 9.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(8.5858F, 7.2762F, -1.272F, -0.2706F, 0.0F, 2.5536F));

		PartDefinition body_07_plate_5_r1 = body_seg_07.addOrReplaceChild("body_07_plate_5_r1",
				CubeListBuilder.create().texOffs(678, 138).addBox(-1.0F, -5.0F, -3.0F, 2.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(7.2929F, 8.1381F, -1.344F, -0.2706F, 0.0F, 2.5536F));

		PartDefinition body_07_plate_4_r1 = body_seg_07.addOrReplaceChild("body_07_plate_4_r1",
				CubeListBuilder.create().texOffs(202, 138).addBox(-1.0F, -5.5F, -3.0F, 2.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(6.0F, 9.0F, -1.38F, -0.2706F, 0.0F, 2.5536F));

		PartDefinition body_07_plate_3_r1 = body_seg_07.addOrReplaceChild("body_07_plate_3_r1",
				CubeListBuilder.create().texOffs(658, 138).addBox(-1.0F, -5.0F, -3.0F, 2.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.7071F, 9.8619F, -1.344F, -0.2706F, 0.0F, 2.5536F));

		PartDefinition body_07_plate_2_r1 = body_seg_07.addOrReplaceChild("body_07_plate_2_r1",
				CubeListBuilder.create().texOffs(956, 138).addBox(-1.0F, -4.5F, -3.0F, 2.0F, 9.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.4142F, 10.7238F, -1.272F, -0.2706F, 0.0F, 2.5536F));

		PartDefinition body_07_plate_1_r1 = body_seg_07.addOrReplaceChild("body_07_plate_1_r1",
				CubeListBuilder.create().texOffs(1472, 138).addBox(-1.0F, -3.5F, -3.0F, 2.0F, 7.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(2.1214F, 11.5858F, -1.188F, -0.2706F, 0.0F, 2.5536F));

		PartDefinition body_07_plate_0_r1 = body_seg_07.addOrReplaceChild("body_07_plate_0_r1",
				CubeListBuilder.create().texOffs(1808, 138).addBox(-1.0F, -3.0F, -3.0F, 2.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.8285F, 12.4477F, -1.08F, -0.2706F, 0.0F, 2.5536F));

		// An 8 by 9 by 10 core, the smallest in the body; its centre (6, 9) is the end of the
		// chain.
		PartDefinition body_07_under_core_r1 = body_seg_07.addOrReplaceChild("body_07_under_core_r1",
				CubeListBuilder.create().texOffs(732, 113).addBox(-4.0F, -4.5F, -5.0F, 8.0F, 9.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(6.0F, 9.0F, 5.0F, -0.2706F, 0.0F, 2.5536F));

		// Outer leg on segment 07: a 3 by 3 by 3 box of its own plus four rotated children, upper,
		// lower, hook and plate_spine. The upper, lower and hook pivots, (-3.80, 3.97), (-10.27,
		// 11.59) and (-14.19, 17.34), step away from the leg pivot, so turning this part swings
		// the whole leg as one.
		PartDefinition body_leg_outer_07 = body_seg_07.addOrReplaceChild("body_leg_outer_07",
				CubeListBuilder.create().texOffs(1590, 159).addBox(-9.0994F, 6.4361F, -2.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offset(0.3837F, 12.7442F, -1.0F));

		// Plate spine: its x tilt of 0.5083 is the same on all six outer legs.
		PartDefinition plate_spine_7_r1 = body_leg_outer_07.addOrReplaceChild("plate_spine_7_r1",
				CubeListBuilder.create().texOffs(712, 159).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.5255F, 2.2188F, -1.5F, 0.5083F, 0.0F, -2.5393F));

		// Hook, 2 by 5 by 2, the outermost piece of this leg.
		PartDefinition leg_outer_7_hook_r1 = body_leg_outer_07.addOrReplaceChild("leg_outer_7_hook_r1",
				CubeListBuilder.create().texOffs(764, 159).addBox(-1.0F, -2.5F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-14.1865F, 17.3444F, -1.0F, -0.2012F, 0.0F, -2.6073F));

		// Lower piece, 2 by 9 by 3, thinner than the 3 by 11 by 4 upper piece.
		PartDefinition leg_outer_7_lower_r1 = body_leg_outer_07.addOrReplaceChild("leg_outer_7_lower_r1",
				CubeListBuilder.create().texOffs(1880, 138).addBox(-1.0F, -4.5F, -1.5F, 2.0F, 9.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-10.2689F, 11.5856F, -1.25F, 0.0552F, 0.0F, -2.5101F));

		// The upper pieces' z turns fan across the legs: -2.3779 here, then -2.0811, -1.5739,
		// -0.983, -0.7178 and 0.0709 for legs 06 down to 02.
		PartDefinition leg_outer_7_upper_r1 = body_leg_outer_07.addOrReplaceChild("leg_outer_7_upper_r1",
				CubeListBuilder.create().texOffs(1014, 138).addBox(-1.5F, -5.5F, -2.0F, 3.0F, 11.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.7997F, 3.9681F, -0.5F, 0.0908F, 0.0F, -2.3779F));

		// Outer leg 06 at (-7.7584, 13.3275, -1) in segment 06, laid out like leg 07 with the same
		// four children.
		PartDefinition body_leg_outer_06 = body_seg_06.addOrReplaceChild("body_leg_outer_06",
				CubeListBuilder.create().texOffs(1574, 159).addBox(-10.7909F, 3.7011F, -2.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offset(-7.7584F, 13.3275F, -1.0F));

		PartDefinition plate_spine_6_r1 = body_leg_outer_06.addOrReplaceChild("plate_spine_6_r1",
				CubeListBuilder.create().texOffs(700, 159).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.1072F, 1.6762F, -1.5F, 0.5083F, 0.0F, -2.2428F));

		PartDefinition leg_outer_6_hook_r1 = body_leg_outer_06.addOrReplaceChild("leg_outer_6_hook_r1",
				CubeListBuilder.create().texOffs(752, 159).addBox(-1.0F, -2.5F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-19.1805F, 11.9309F, -1.0F, -0.1865F, 0.0F, -2.2071F));

		PartDefinition leg_outer_6_lower_r1 = body_leg_outer_06.addOrReplaceChild("leg_outer_6_lower_r1",
				CubeListBuilder.create().texOffs(1866, 138).addBox(-1.0F, -4.5F, -1.5F, 2.0F, 9.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-13.1701F, 7.7786F, -1.25F, 0.0536F, 0.0F, -2.1573F));

		PartDefinition leg_outer_6_upper_r1 = body_leg_outer_06.addOrReplaceChild("leg_outer_6_upper_r1",
				CubeListBuilder.create().texOffs(996, 138).addBox(-1.5F, -5.5F, -2.0F, 3.0F, 11.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.6455F, 2.6006F, -0.5F, 0.0936F, 0.0F, -2.0811F));

		// Far leg: an empty part 8 units toward positive z, the side away from the plates and
		// rims, with just an upper piece and a thin tip. Far legs sit at z 8, 4 and 3 on segments
		// 06, 04 and 02, while outer legs sit at z -1 to -6.
		PartDefinition body_leg_far_06 = body_seg_06.addOrReplaceChild("body_leg_far_06", CubeListBuilder.create(), PartPose.offset(7.2412F, 8.8276F, 8.0F));

		// Tip piece, 1 by 4 by 2, further from the pivot than the upper piece at (2.39, -0.22).
		PartDefinition leg_far_6_tip_r1 = body_leg_far_06.addOrReplaceChild("leg_far_6_tip_r1",
				CubeListBuilder.create().texOffs(1630, 159).addBox(-0.5F, -2.0F, -1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(6.7048F, -0.5114F, 1.5F, -0.2551F, 0.0F, 1.5318F));

		PartDefinition leg_far_6_upper_r1 = body_leg_far_06.addOrReplaceChild("leg_far_6_upper_r1",
				CubeListBuilder.create().texOffs(638, 159).addBox(-1.0F, -2.5F, -1.5F, 2.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(2.3945F, -0.2183F, 0.5F, -0.205F, 0.0F, 1.4799F));

		// Outer leg 05, three units lower in z than legs 06 and 07; its lower piece is 8 tall
		// instead of 9.
		PartDefinition body_leg_outer_05 = body_seg_05.addOrReplaceChild("body_leg_outer_05",
				CubeListBuilder.create().texOffs(1558, 159).addBox(-10.4284F, -1.4725F, -2.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offset(-15.0864F, 7.4039F, -3.0F));

		PartDefinition plate_spine_5_r1 = body_leg_outer_05.addOrReplaceChild("plate_spine_5_r1",
				CubeListBuilder.create().texOffs(688, 159).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.6785F, 0.2747F, -1.5F, 0.5083F, 0.0F, -1.673F));

		PartDefinition leg_outer_5_hook_r1 = body_leg_outer_05.addOrReplaceChild("leg_outer_5_hook_r1",
				CubeListBuilder.create().texOffs(1618, 159).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-18.578F, 1.4863F, -1.0F, -0.2258F, 0.0F, -1.7793F));

		PartDefinition leg_outer_5_lower_r1 = body_leg_outer_05.addOrReplaceChild("leg_outer_5_lower_r1",
				CubeListBuilder.create().texOffs(76, 159).addBox(-1.0F, -4.0F, -1.5F, 2.0F, 8.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.6887F, 0.5316F, -1.25F, 0.0658F, 0.0F, -1.7041F));

		PartDefinition leg_outer_5_upper_r1 = body_leg_outer_05.addOrReplaceChild("leg_outer_5_upper_r1",
				CubeListBuilder.create().texOffs(1512, 138).addBox(-1.5F, -4.5F, -2.0F, 3.0F, 9.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.4642F, 0.0137F, -0.5F, 0.1115F, 0.0F, -1.5739F));

		// Outer leg 04: its hook is a 2 by 2 by 2 cube, the smallest hook, and its lower piece is
		// only 4 tall.
		PartDefinition body_leg_outer_04 = body_seg_04.addOrReplaceChild("body_leg_outer_04",
				CubeListBuilder.create().texOffs(1542, 159).addBox(-6.874F, -5.0811F, -2.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offset(-18.3186F, -0.3186F, -5.0F));

		PartDefinition plate_spine_4_r1 = body_leg_outer_04.addOrReplaceChild("plate_spine_4_r1",
				CubeListBuilder.create().texOffs(676, 159).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.4748F, -1.0606F, -1.5F, 0.5083F, 0.0F, -1.1659F));

		PartDefinition leg_outer_4_hook_r1 = body_leg_outer_04.addOrReplaceChild("leg_outer_4_hook_r1",
				CubeListBuilder.create().texOffs(276, 174).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-9.7934F, -5.945F, -1.0F, -0.4734F, 0.0F, -1.1326F));

		PartDefinition leg_outer_4_lower_r1 = body_leg_outer_04.addOrReplaceChild("leg_outer_4_lower_r1",
				CubeListBuilder.create().texOffs(738, 159).addBox(-1.0F, -2.0F, -1.5F, 2.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-7.1417F, -4.5559F, -1.25F, 0.1232F, 0.0F, -1.0668F));

		PartDefinition leg_outer_4_upper_r1 = body_leg_outer_04.addOrReplaceChild("leg_outer_4_upper_r1",
				CubeListBuilder.create().texOffs(22, 159).addBox(-1.5F, -3.5F, -2.0F, 3.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.687F, -1.7905F, -0.5F, 0.1536F, 0.0F, -0.983F));

		// Far leg 04 at (-4.1693, 13.8307, 4), turned about 2.5 rad so it points the opposite way
		// in x to far leg 06.
		PartDefinition body_leg_far_04 = body_seg_04.addOrReplaceChild("body_leg_far_04", CubeListBuilder.create(), PartPose.offset(-4.1693F, 13.8307F, 4.0F));

		PartDefinition leg_far_4_tip_r1 = body_leg_far_04.addOrReplaceChild("leg_far_4_tip_r1",
				CubeListBuilder.create().texOffs(786, 159).addBox(-0.5F, -2.5F, -1.0F, 1.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.9497F, 6.4497F, 1.5F, -0.2071F, 0.0F, 2.5053F));

		PartDefinition leg_far_4_upper_r1 = body_leg_far_04.addOrReplaceChild("leg_far_4_upper_r1",
				CubeListBuilder.create().texOffs(524, 159).addBox(-1.0F, -3.0F, -1.5F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.7677F, 2.2677F, 0.5F, -0.1722F, 0.0F, 2.4795F));

		// Outer leg 03, six units lower in z than its segment's pivot, like leg 02.
		PartDefinition body_leg_outer_03 = body_seg_03.addOrReplaceChild("body_leg_outer_03",
				CubeListBuilder.create().texOffs(1526, 159).addBox(-5.8256F, -6.4543F, -2.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offset(-17.4999F, -5.8179F, -6.0F));

		PartDefinition plate_spine_3_r1 = body_leg_outer_03.addOrReplaceChild("plate_spine_3_r1",
				CubeListBuilder.create().texOffs(664, 159).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.9507F, -1.856F, -1.5F, 0.5083F, 0.0F, -0.8103F));

		PartDefinition leg_outer_3_hook_r1 = body_leg_outer_03.addOrReplaceChild("leg_outer_3_hook_r1",
				CubeListBuilder.create().texOffs(1606, 159).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-10.4713F, -8.9086F, -1.0F, -0.2826F, 0.0F, -1.0757F));

		PartDefinition leg_outer_3_lower_r1 = body_leg_outer_03.addOrReplaceChild("leg_outer_3_lower_r1",
				CubeListBuilder.create().texOffs(538, 159).addBox(-1.0F, -3.0F, -1.5F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-6.6409F, -6.5224F, -1.25F, 0.0892F, 0.0F, -0.9755F));

		PartDefinition leg_outer_3_upper_r1 = body_leg_outer_03.addOrReplaceChild("leg_outer_3_upper_r1",
				CubeListBuilder.create().texOffs(4, 159).addBox(-1.5F, -3.5F, -2.0F, 3.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.1628F, -2.4772F, -0.5F, 0.1509F, 0.0F, -0.7178F));

		// Outer leg 02: its lower and hook pieces turn positive about z (0.401 and 0.5344) and the
		// hook lands at positive x (2.44), while the hooks of legs 03 to 07 all lie at negative x.
		PartDefinition body_leg_outer_02 = body_seg_02.addOrReplaceChild("body_leg_outer_02",
				CubeListBuilder.create().texOffs(1510, 159).addBox(-1.1252F, -6.7752F, -2.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offset(-12.8612F, -12.7656F, -6.0F));

		PartDefinition plate_spine_2_r1 = body_leg_outer_02.addOrReplaceChild("plate_spine_2_r1",
				CubeListBuilder.create().texOffs(652, 159).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.1962F, -2.4123F, -1.5F, 0.5083F, 0.0F, -0.4603F));

		PartDefinition leg_outer_2_hook_r1 = body_leg_outer_02.addOrReplaceChild("leg_outer_2_hook_r1",
				CubeListBuilder.create().texOffs(264, 174).addBox(-1.0F, -1.5F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(2.4382F, -9.7481F, -1.0F, -0.4087F, 0.0F, 0.5344F));

		PartDefinition leg_outer_2_lower_r1 = body_leg_outer_02.addOrReplaceChild("leg_outer_2_lower_r1",
				CubeListBuilder.create().texOffs(724, 159).addBox(-1.0F, -2.0F, -1.5F, 2.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.1124F, -7.0148F, -1.25F, 0.1315F, 0.0F, 0.401F));

		PartDefinition leg_outer_2_upper_r1 = body_leg_outer_02.addOrReplaceChild("leg_outer_2_upper_r1",
				CubeListBuilder.create().texOffs(390, 159).addBox(-1.5F, -2.5F, -2.0F, 3.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.1874F, -2.6376F, -0.5F, 0.1869F, 0.0F, 0.0709F));

		// Far leg 02, with z turns near 3.08, close to a half turn.
		PartDefinition body_leg_far_02 = body_seg_02.addOrReplaceChild("body_leg_far_02", CubeListBuilder.create(), PartPose.offset(-11.1962F, 8.0479F, 3.0F));

		PartDefinition leg_far_2_tip_r1 = body_leg_far_02.addOrReplaceChild("leg_far_2_tip_r1",
				CubeListBuilder.create().texOffs(776, 159).addBox(-0.5F, -2.5F, -1.0F, 1.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.5582F, 8.4777F, 1.5F, -0.1975F, 0.0F, 3.0777F));

		PartDefinition leg_far_2_upper_r1 = body_leg_far_02.addOrReplaceChild("leg_far_2_upper_r1",
				CubeListBuilder.create().texOffs(510, 159).addBox(-1.0F, -3.0F, -1.5F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.1994F, 2.992F, 0.5F, -0.1652F, 0.0F, 3.0751F));

		// Head section at (10, -4, 0). Its own box is a single 1-unit cube at z -14.1 to -13.1,
		// the lowest z of any head box, over the area of the eye socket, which spans z -13.7 to
		// -11.7.
		PartDefinition part_20_asymmetric_head_carapace = root__SPAWN_Y_180__MANGA_ORIENTATION.addOrReplaceChild("part_20_asymmetric_head_carapace",
				CubeListBuilder.create().texOffs(384, 174).addBox(6.2F, -2.0F, -14.1F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.offset(10.0F, -4.0F, 0.0F));

		// Eye socket, 4 by 4 by 2, turned -0.1047 about z.
		PartDefinition head_eye_socket_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_eye_socket_r1",
				CubeListBuilder.create().texOffs(1494, 159).addBox(-2.0F, -2.0F, -1.0F, 4.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(7.0F, -1.0F, -12.7F, 0.0F, 0.0F, -0.1047F));

		// Neck hinge and bridge sit toward negative x and negative y, at y -9 and -13, away from
		// the face plates.
		PartDefinition head_neck_hinge_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_neck_hinge_r1",
				CubeListBuilder.create().texOffs(1570, 138).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-6.0F, -9.0F, 0.0F, 0.0F, 0.0F, -0.1396F));

		PartDefinition head_neck_bridge_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_neck_bridge_r1",
				CubeListBuilder.create().texOffs(1442, 84).addBox(-4.5F, -6.5F, -4.5F, 9.0F, 13.0F, 9.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.5F, -13.0F, -1.5F, -0.2268F, 0.0F, 0.3948F));

		// Snout cap, lower cheek and front wedge use depths of 6.1, 5.8 and 6.3 around a pivot z
		// near -9.7, just in front of the face plates' pivot z of -9.2.
		PartDefinition head_snout_cap_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_snout_cap_r1",
				CubeListBuilder.create().texOffs(1960, 138).addBox(-3.0F, -3.0F, -3.05F, 6.0F, 6.0F, 6.1F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(9.0F, 8.0F, -9.7F, 0.0F, 0.0F, 0.2967F));

		PartDefinition head_lower_cheek_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_lower_cheek_r1",
				CubeListBuilder.create().texOffs(1786, 138).addBox(-2.0F, -3.5F, -2.9F, 4.0F, 7.0F, 5.8F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(2.0F, 12.0F, -9.65F, 0.0F, 0.0F, -2.5536F));

		PartDefinition head_front_wedge_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_front_wedge_r1",
				CubeListBuilder.create().texOffs(862, 113).addBox(-2.5F, -6.5F, -3.15F, 5.0F, 13.0F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(10.0F, 0.0F, -9.7F, 0.0F, 0.0F, 0.2269F));

		PartDefinition head_brow_plate_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_brow_plate_r1",
				CubeListBuilder.create().texOffs(190, 159).addBox(-6.5F, -2.0F, -0.5F, 13.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.0F, -10.0F, -12.85F, 0.0F, 0.0F, -0.3142F));

		// Face plates share one z turn of -0.1745 and a pivot z of -9.2. Consecutive pivots are
		// 2.0 apart along the turned x axis, for example plate 4 at (1, -1) to plate 3 at (2.9696,
		// -1.3473), while each plate is 1.78 wide, leaving 0.22 gaps. Heights 11, 16, 20, 23, 24,
		// 22, 18, 14 and 10 from plate 8 to plate 0 are not symmetric about plate 4.
		PartDefinition head_face_plate_8_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_face_plate_8_r1",
				CubeListBuilder.create().texOffs(180, 138).addBox(-0.89F, -5.5F, -2.775F, 1.78F, 11.0F, 5.55F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-6.8785F, 4.3892F, -9.2F, 0.0F, 0.0F, -0.1745F));

		PartDefinition head_face_plate_7_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_face_plate_7_r1",
				CubeListBuilder.create().texOffs(1842, 84).addBox(-0.89F, -8.0F, -2.775F, 1.78F, 16.0F, 5.55F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.9088F, 2.0419F, -9.2F, 0.0F, 0.0F, -0.1745F));

		PartDefinition head_face_plate_6_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_face_plate_6_r1",
				CubeListBuilder.create().texOffs(1992, 47).addBox(-0.89F, -10.0F, -2.775F, 1.78F, 20.0F, 5.55F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.9392F, 0.6946F, -9.2F, 0.0F, 0.0F, -0.1745F));

		PartDefinition head_face_plate_5_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_face_plate_5_r1",
				CubeListBuilder.create().texOffs(1226, 47).addBox(-0.89F, -11.5F, -2.775F, 1.78F, 23.0F, 5.55F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-0.9696F, -0.6527F, -9.2F, 0.0F, 0.0F, -0.1745F));

		// Centre face plate at (1, -1), the tallest at 24.
		PartDefinition head_face_plate_4_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_face_plate_4_r1",
				CubeListBuilder.create().texOffs(848, 47).addBox(-0.89F, -12.0F, -2.775F, 1.78F, 24.0F, 5.55F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.0F, -1.0F, -9.2F, 0.0F, 0.0F, -0.1745F));

		PartDefinition head_face_plate_3_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_face_plate_3_r1",
				CubeListBuilder.create().texOffs(1360, 47).addBox(-0.89F, -11.0F, -2.775F, 1.78F, 22.0F, 5.55F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(2.9696F, -1.3473F, -9.2F, 0.0F, 0.0F, -0.1745F));

		PartDefinition head_face_plate_2_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_face_plate_2_r1",
				CubeListBuilder.create().texOffs(686, 84).addBox(-0.89F, -9.0F, -2.775F, 1.78F, 18.0F, 5.55F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.9392F, -0.6946F, -9.2F, 0.0F, 0.0F, -0.1745F));

		PartDefinition head_face_plate_1_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_face_plate_1_r1",
				CubeListBuilder.create().texOffs(710, 113).addBox(-0.89F, -7.0F, -2.775F, 1.78F, 14.0F, 5.55F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(6.9088F, -0.0419F, -9.2F, 0.0F, 0.0F, -0.1745F));

		PartDefinition head_face_plate_0_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_face_plate_0_r1",
				CubeListBuilder.create().texOffs(636, 138).addBox(-0.89F, -5.0F, -2.775F, 1.78F, 10.0F, 5.55F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(8.8785F, 0.6108F, -9.2F, 0.0F, 0.0F, -0.1745F));

		// A 16 by 22 by 10 block at (-2, 0, 0) with the face plates' turn; the face plates sit at
		// lower z, around -9.2.
		PartDefinition head_back_core_r1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_back_core_r1",
				CubeListBuilder.create().texOffs(270, 47).addBox(-8.0F, -11.0F, -5.0F, 16.0F, 22.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.1745F));

		// Mandibles: mandible 0 pivots at (5, 10, -9) and mandible 1 at (-1, 11, -9). Their base
		// pieces mirror each other within their parts, at x 1.5 and -1.5 with z turns of 2.6012
		// and -2.6012; only mandible 1 has a hook.
		PartDefinition head_mandible_0 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_mandible_0", CubeListBuilder.create(), PartPose.offset(5.0F, 10.0F, -9.0F));

		PartDefinition mandible_0_base_r1 = head_mandible_0.addOrReplaceChild("mandible_0_base_r1",
				CubeListBuilder.create().texOffs(552, 159).addBox(-1.0F, -3.0F, -1.5F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.5F, 2.5F, -0.5F, 0.1698F, 0.0F, 2.6012F));

		PartDefinition head_mandible_1 = part_20_asymmetric_head_carapace.addOrReplaceChild("head_mandible_1", CubeListBuilder.create(), PartPose.offset(-1.0F, 11.0F, -9.0F));

		// Hook of mandible 1 at (-5, 5.5), turned -1.8158, further out than its base.
		PartDefinition mandible_1_hook_r1 = head_mandible_1.addOrReplaceChild("mandible_1_hook_r1",
				CubeListBuilder.create().texOffs(1640, 159).addBox(-0.5F, -2.0F, -1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-5.0F, 5.5F, -1.0F, 0.0F, 0.0F, -1.8158F));

		PartDefinition mandible_1_base_r1 = head_mandible_1.addOrReplaceChild("mandible_1_base_r1",
				CubeListBuilder.create().texOffs(566, 159).addBox(-1.0F, -3.0F, -1.5F, 2.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.5F, 2.5F, -0.5F, 0.1698F, 0.0F, -2.6012F));

		// Pincer section at (9, 8, 0), no boxes of its own.
		PartDefinition part_30_lower_main_pincer = root__SPAWN_Y_180__MANGA_ORIENTATION.addOrReplaceChild("part_30_lower_main_pincer", CubeListBuilder.create(),
				PartPose.offset(9.0F, 8.0F, 0.0F));

		// First arm link at (1, -1, -4): a 6-unit cube of its own plus a rotated shell. Summing
		// the link offsets gives pivots (1, -1, -4), (10, 4, -5), (17, 11, -6), (14, 19, -7) and
		// (3, 26, -8), then the palm at (-7, 29, -8): the arm reaches toward positive x, then
		// curls back while moving toward positive y, one unit lower in z per link.
		PartDefinition pincer_arm_seg_0 = part_30_lower_main_pincer.addOrReplaceChild("pincer_arm_seg_0",
				CubeListBuilder.create().texOffs(1598, 138).addBox(6.0F, 2.0F, -4.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offset(1.0F, -1.0F, -4.0F));

		// Each link pairs its own unrotated box with a larger shell box in a rotated child: here
		// an 8 by 10 by 8 shell turned 2.0779 about z, centred at (4.5, 2.5, -0.5), beside the
		// cube spanning x 6 to 12.
		PartDefinition pincer_arm_shell_0_r1 = pincer_arm_seg_0.addOrReplaceChild("pincer_arm_shell_0_r1",
				CubeListBuilder.create().texOffs(1504, 113).addBox(-4.0F, -5.0F, -4.0F, 8.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.5F, 2.5F, -0.5F, 0.0968F, 0.0F, 2.0779F));

		// Second link at (9, 5, -1) in the first; its cube spans x 4 to 10.
		PartDefinition pincer_arm_seg_1 = pincer_arm_seg_0.addOrReplaceChild("pincer_arm_seg_1",
				CubeListBuilder.create().texOffs(1626, 138).addBox(4.0F, 4.0F, -4.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offset(9.0F, 5.0F, -1.0F));

		PartDefinition pincer_arm_shell_1_r1 = pincer_arm_seg_1.addOrReplaceChild("pincer_arm_shell_1_r1",
				CubeListBuilder.create().texOffs(1540, 113).addBox(-3.5F, -5.0F, -4.0F, 7.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.5F, 3.5F, -0.5F, 0.1007F, 0.0F, 2.3562F));

		// From here the links' own boxes start at negative x, -5.5 and then -13.5, following the
		// arm's turn back toward negative x.
		PartDefinition pincer_arm_seg_2 = pincer_arm_seg_1.addOrReplaceChild("pincer_arm_seg_2",
				CubeListBuilder.create().texOffs(1986, 138).addBox(-5.5F, 5.5F, -4.0F, 5.0F, 5.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offset(7.0F, 7.0F, -1.0F));

		PartDefinition pincer_arm_shell_2_r1 = pincer_arm_seg_2.addOrReplaceChild("pincer_arm_shell_2_r1",
				CubeListBuilder.create().texOffs(1850, 113).addBox(-3.0F, -4.5F, -4.0F, 6.0F, 9.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.5F, 4.0F, -0.5F, 0.1165F, 0.0F, -2.7828F));

		// Fourth link at (-3, 8, -1); its shell, 6 by 13 by 8, is the longest of the five.
		PartDefinition pincer_arm_seg_3 = pincer_arm_seg_2.addOrReplaceChild("pincer_arm_seg_3",
				CubeListBuilder.create().texOffs(2012, 138).addBox(-13.5F, 4.5F, -4.0F, 5.0F, 5.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offset(-3.0F, 8.0F, -1.0F));

		PartDefinition pincer_arm_shell_3_r1 = pincer_arm_seg_3.addOrReplaceChild("pincer_arm_shell_3_r1",
				CubeListBuilder.create().texOffs(38, 113).addBox(-3.0F, -6.5F, -4.0F, 6.0F, 13.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-5.5F, 3.5F, -0.5F, 0.0765F, 0.0F, -2.1375F));

		// The last link has no box of its own, only its shell, and is the parent of the palm.
		PartDefinition pincer_arm_seg_4 = pincer_arm_seg_3.addOrReplaceChild("pincer_arm_seg_4", CubeListBuilder.create(), PartPose.offset(-11.0F, 7.0F, -1.0F));

		PartDefinition pincer_arm_shell_4_r1 = pincer_arm_seg_4.addOrReplaceChild("pincer_arm_shell_4_r1",
				CubeListBuilder.create().texOffs(1574, 113).addBox(-2.5F, -5.0F, -4.0F, 5.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-5.0F, 1.5F, 0.0F, 0.0F, 0.0F, -1.8623F));

		// Palm pivot at (-10, 3, 0) in the last link; finger and palm boxes are all siblings under
		// it.
		PartDefinition pincer_palm_and_fingers = pincer_arm_seg_4.addOrReplaceChild("pincer_palm_and_fingers", CubeListBuilder.create(), PartPose.offset(-10.0F, 3.0F, 0.0F));

		// Moving finger pieces 0 to 5 trace a hook: (-14.77, 12.70), (-22.28, 17.19), (-30.30,
		// 19.17), (-37.33, 17.12), (-40.84, 12.58) and (-39.85, 8.54), shrinking from 4.75 to 1.9
		// wide. They are declared from piece 5 back to piece 0, and as siblings, turning one
		// leaves the rest in place.
		PartDefinition pincer_moving_finger_5_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_moving_finger_5_r1",
				CubeListBuilder.create().texOffs(580, 159).addBox(-0.95F, -1.9F, -1.86F, 1.9F, 3.8F, 3.72F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-39.8472F, 8.5428F, -0.0095F, 0.0F, 0.0F, 0.7854F));

		PartDefinition pincer_moving_finger_4_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_moving_finger_4_r1",
				CubeListBuilder.create().texOffs(408, 159).addBox(-0.95F, -2.375F, -1.86F, 1.9F, 4.75F, 3.72F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-40.8411F, 12.5773F, -0.5136F, -0.1937F, 0.0F, -0.1974F));

		PartDefinition pincer_moving_finger_3_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_moving_finger_3_r1",
				CubeListBuilder.create().texOffs(40, 159).addBox(-1.425F, -3.325F, -1.86F, 2.85F, 6.65F, 3.72F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-37.3261F, 17.1247F, -1.524F, -0.1378F, 0.0F, -0.9828F));

		PartDefinition pincer_moving_finger_2_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_moving_finger_2_r1",
				CubeListBuilder.create().texOffs(1428, 138).addBox(-1.9F, -3.8F, -2.325F, 3.8F, 7.6F, 4.65F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-30.304F, 19.1689F, -2.5394F, -0.1244F, 0.0F, -1.5708F));

		PartDefinition pincer_moving_finger_1_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_moving_finger_1_r1",
				CubeListBuilder.create().texOffs(1278, 138).addBox(-1.9F, -4.275F, -2.325F, 3.8F, 8.55F, 4.65F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-22.2846F, 17.1947F, -3.0599F, 0.0F, 0.0F, -2.0344F));

		// Moving piece 0, 4.75 by 8.55 by 5.58, is the largest finger piece and the nearest to the
		// palm.
		PartDefinition pincer_moving_finger_0_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_moving_finger_0_r1",
				CubeListBuilder.create().texOffs(698, 138).addBox(-2.375F, -4.275F, -2.79F, 4.75F, 8.55F, 5.58F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-14.7734F, 12.7021F, -2.5832F, 0.1157F, 0.0F, -2.191F));

		// Fixed finger pieces 0 to 2 run (-16.27, 2.98), (-24.78, 4.51) and (-32.78, 8.04), at
		// lower y than the moving pieces; the moving row curls down to y 8.54 near x -40, so the
		// two rows close toward each other there.
		PartDefinition pincer_fixed_finger_2_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_fixed_finger_2_r1",
				CubeListBuilder.create().texOffs(1848, 138).addBox(-1.44F, -3.84F, -1.88F, 2.88F, 7.68F, 3.76F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-32.7765F, 8.0375F, -1.5234F, -0.1234F, 0.0F, -2.0899F));

		PartDefinition pincer_fixed_finger_1_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_fixed_finger_1_r1",
				CubeListBuilder.create().texOffs(1256, 138).addBox(-1.92F, -4.32F, -2.35F, 3.84F, 8.64F, 4.7F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-24.7772F, 4.5064F, -2.0387F, 0.0F, 0.0F, -1.8925F));

		// Fixed piece 0 is a quarter turn about z, the same as moving piece 2.
		PartDefinition pincer_fixed_finger_0_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_fixed_finger_0_r1",
				CubeListBuilder.create().texOffs(1098, 138).addBox(-2.4F, -3.84F, -2.82F, 4.8F, 7.68F, 5.64F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-16.2721F, 2.9791F, -2.0628F, 0.0F, 0.0F, -1.5708F));

		// Highlight bar: 14.08 long and 2.64 thick at z -9.8977, so it spans about z -11.2 to
		// -8.6, lower in z than the palm plates.
		PartDefinition pincer_palm_front_highlight_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_front_highlight_r1",
				CubeListBuilder.create().texOffs(1036, 159).addBox(-7.04F, -1.32F, -1.32F, 14.08F, 2.64F, 2.64F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.1277F, 2.96F, -9.8977F, 0.0F, 0.0F, -0.1222F));

		// Palm plates share a z turn of -0.1222. Consecutive pivots differ by (2.3993, -0.2946),
		// 2.417 along the turned x axis, against a width of 2.7, so neighbours overlap by 0.28.
		// Heights rise from 8.28 at plates 0 and 10 to 21.16 at plate 5 and are symmetric.
		PartDefinition pincer_palm_plate_10_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_10_r1",
				CubeListBuilder.create().texOffs(272, 138).addBox(-1.35F, -4.14F, -3.15F, 2.7F, 8.28F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-14.48F, 5.4096F, -5.5192F, 0.0F, 0.0F, -0.1222F));

		PartDefinition pincer_palm_plate_9_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_9_r1",
				CubeListBuilder.create().texOffs(410, 113).addBox(-1.35F, -5.98F, -3.15F, 2.7F, 11.96F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-12.2618F, 5.1373F, -5.5744F, 0.0F, 0.0F, -0.1222F));

		PartDefinition pincer_palm_plate_8_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_8_r1",
				CubeListBuilder.create().texOffs(954, 84).addBox(-1.35F, -7.36F, -3.15F, 2.7F, 14.72F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-10.021F, 4.862F, -5.645F, 0.0F, 0.0F, -0.1222F));

		PartDefinition pincer_palm_plate_7_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_7_r1",
				CubeListBuilder.create().texOffs(1920, 47).addBox(-1.35F, -8.74F, -3.15F, 2.7F, 17.48F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-7.7406F, 4.582F, -5.7301F, 0.0F, 0.0F, -0.1222F));

		PartDefinition pincer_palm_plate_6_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_6_r1",
				CubeListBuilder.create().texOffs(1202, 47).addBox(-1.35F, -10.12F, -3.15F, 2.7F, 20.24F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-5.3993F, 4.2946F, -5.8126F, 0.0F, 0.0F, -0.1222F));

		// The centre palm plate also carries the palm core, 17 by 16 by 10, starting 1.85 past the
		// plate's pivot z, so the core spans z -4 to 6 relative to the palm and moves with this
		// plate.
		PartDefinition pincer_palm_plate_5_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_5_r1",
				CubeListBuilder.create().texOffs(824, 47).addBox(-1.35F, -10.58F, -3.15F, 2.7F, 21.16F, 6.3F, new CubeDeformation(0.0F))
						.texOffs(1702, 47).addBox(-8.5F, -8.0F, 1.85F, 17.0F, 16.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.0F, 4.0F, -5.85F, 0.0F, 0.0F, -0.1222F));

		PartDefinition pincer_palm_plate_4_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_4_r1",
				CubeListBuilder.create().texOffs(1178, 47).addBox(-1.35F, -10.12F, -3.15F, 2.7F, 20.24F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-0.6007F, 3.7054F, -5.8126F, 0.0F, 0.0F, -0.1222F));

		PartDefinition pincer_palm_plate_3_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_3_r1",
				CubeListBuilder.create().texOffs(1896, 47).addBox(-1.35F, -8.74F, -3.15F, 2.7F, 17.48F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.7406F, 3.418F, -5.7301F, 0.0F, 0.0F, -0.1222F));

		PartDefinition pincer_palm_plate_2_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_2_r1",
				CubeListBuilder.create().texOffs(930, 84).addBox(-1.35F, -7.36F, -3.15F, 2.7F, 14.72F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.021F, 3.138F, -5.645F, 0.0F, 0.0F, -0.1222F));

		PartDefinition pincer_palm_plate_1_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_1_r1",
				CubeListBuilder.create().texOffs(386, 113).addBox(-1.35F, -5.98F, -3.15F, 2.7F, 11.96F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(6.2618F, 2.8627F, -5.5744F, 0.0F, 0.0F, -0.1222F));

		// Plate 0 ends the row at (8.48, 2.5904), five steps from the centre, mirrored by plate 10
		// at (-14.48, 5.4096) about (-3, 4).
		PartDefinition pincer_palm_plate_0_r1 = pincer_palm_and_fingers.addOrReplaceChild("pincer_palm_plate_0_r1",
				CubeListBuilder.create().texOffs(248, 138).addBox(-1.35F, -4.14F, -3.15F, 2.7F, 8.28F, 6.3F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(8.48F, 2.5904F, -5.5192F, 0.0F, 0.0F, -0.1222F));

		// Rear forelimb section at (8, 6, -7). Its two boxes sit 13 and 15 units further along z,
		// so their pivots end up at z 6 and 8 relative to the top part.
		PartDefinition part_31_partial_rear_forelimb = root__SPAWN_Y_180__MANGA_ORIENTATION.addOrReplaceChild("part_31_partial_rear_forelimb", CubeListBuilder.create(),
				PartPose.offset(8.0F, 6.0F, -7.0F));

		// Piece 1, 4 by 10 by 6, lies 9.5 units further along x than piece 0, 6 by 11 by 6; both
		// tilt about -0.19 about x.
		PartDefinition rear_forelimb_1_r1 = part_31_partial_rear_forelimb.addOrReplaceChild("rear_forelimb_1_r1",
				CubeListBuilder.create().texOffs(296, 138).addBox(-2.0F, -5.0F, -3.0F, 4.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(14.5F, 3.5F, 15.0F, -0.1919F, 0.0F, 2.0779F));

		PartDefinition rear_forelimb_0_r1 = part_31_partial_rear_forelimb.addOrReplaceChild("rear_forelimb_0_r1",
				CubeListBuilder.create().texOffs(1882, 113).addBox(-3.0F, -5.5F, -3.0F, 6.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(5.0F, -0.5F, 13.0F, -0.1893F, 0.0F, 1.8623F));

		// Tail section at (-39, -24, 0), on the negative-x side of the top part's pivot, while the
		// pincer section sits at +9.
		PartDefinition part_40_scorpion_tail_arch = root__SPAWN_Y_180__MANGA_ORIENTATION.addOrReplaceChild("part_40_scorpion_tail_arch", CubeListBuilder.create(),
				PartPose.offset(-39.0F, -24.0F, 0.0F));

		// Summing the nested offsets, the tail pivots relative to this section are (0, -1, 6) for
		// segments 00 and 01, then (-4, -15, 9), (5, -28, 10), (22, -37, 8), (39.503, -39.76,
		// 4.61), (57.65, -37.67, 1.34) and the telson at (77.65, -25.67, -1.66): the chain climbs
		// toward negative y, peaks at segment 05 and comes back down to the telson.
		PartDefinition tail_seg_00 = part_40_scorpion_tail_arch.addOrReplaceChild("tail_seg_00", CubeListBuilder.create(), PartPose.offset(0.0F, -1.0F, 6.0F));

		// Tail rims follow the body's rule: symmetric about the core centre along the turned y
		// axis, here plus or minus 6.27 units, giving (1.722, 6.0271) and its negative.
		PartDefinition tail_00_rim_1_r1 = tail_seg_00.addOrReplaceChild("tail_00_rim_1_r1",
				CubeListBuilder.create().texOffs(1462, 159).addBox(-5.15F, -1.03F, -2.06F, 10.3F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.722F, -6.0271F, -6.88F, -0.2032F, 0.0F, -0.2783F));

		PartDefinition tail_00_rim_0_r1 = tail_seg_00.addOrReplaceChild("tail_00_rim_0_r1",
				CubeListBuilder.create().texOffs(1430, 159).addBox(-5.15F, -1.03F, -2.06F, 10.3F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.722F, 6.0271F, -6.88F, -0.2032F, 0.0F, -0.2783F));

		// Tail plates are 3 wide but spaced only 1.685 apart along the turned x axis in this
		// segment, so neighbours overlap by 1.3 units, far more than in the body.
		PartDefinition tail_00_plate_8_r1 = tail_seg_00.addOrReplaceChild("tail_00_plate_8_r1",
				CubeListBuilder.create().texOffs(748, 138).addBox(-1.5F, -4.0F, -3.5F, 3.0F, 8.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-6.4792F, 1.8512F, -4.62F, -0.2032F, 0.0F, -0.2783F));

		PartDefinition tail_00_plate_7_r1 = tail_seg_00.addOrReplaceChild("tail_00_plate_7_r1",
				CubeListBuilder.create().texOffs(1628, 113).addBox(-1.5F, -5.5F, -3.5F, 3.0F, 11.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.8594F, 1.3884F, -4.728F, -0.2032F, 0.0F, -0.2783F));

		PartDefinition tail_00_plate_6_r1 = tail_seg_00.addOrReplaceChild("tail_00_plate_6_r1",
				CubeListBuilder.create().texOffs(458, 113).addBox(-1.5F, -6.5F, -3.5F, 3.0F, 13.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.2396F, 0.9256F, -4.812F, -0.2032F, 0.0F, -0.2783F));

		PartDefinition tail_00_plate_5_r1 = tail_seg_00.addOrReplaceChild("tail_00_plate_5_r1",
				CubeListBuilder.create().texOffs(1722, 84).addBox(-1.5F, -7.5F, -3.5F, 3.0F, 15.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.6198F, 0.4628F, -4.884F, -0.2032F, 0.0F, -0.2783F));

		// Centre plate at the pivot, 16 tall. In every tail segment the centre plate's pivot sits
		// 6.92 below the core centre in z, against 6.38 in the body.
		PartDefinition tail_00_plate_4_r1 = tail_seg_00.addOrReplaceChild("tail_00_plate_4_r1",
				CubeListBuilder.create().texOffs(978, 84).addBox(-1.5F, -8.0F, -3.5F, 3.0F, 16.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.0F, -4.92F, -0.2032F, 0.0F, -0.2783F));

		PartDefinition tail_00_plate_3_r1 = tail_seg_00.addOrReplaceChild("tail_00_plate_3_r1",
				CubeListBuilder.create().texOffs(1698, 84).addBox(-1.5F, -7.5F, -3.5F, 3.0F, 15.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.6198F, -0.4628F, -4.884F, -0.2032F, 0.0F, -0.2783F));

		PartDefinition tail_00_plate_2_r1 = tail_seg_00.addOrReplaceChild("tail_00_plate_2_r1",
				CubeListBuilder.create().texOffs(434, 113).addBox(-1.5F, -6.5F, -3.5F, 3.0F, 13.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.2396F, -0.9256F, -4.812F, -0.2032F, 0.0F, -0.2783F));

		PartDefinition tail_00_plate_1_r1 = tail_seg_00.addOrReplaceChild("tail_00_plate_1_r1",
				CubeListBuilder.create().texOffs(1604, 113).addBox(-1.5F, -5.5F, -3.5F, 3.0F, 11.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.8594F, -1.3884F, -4.728F, -0.2032F, 0.0F, -0.2783F));

		PartDefinition tail_00_plate_0_r1 = tail_seg_00.addOrReplaceChild("tail_00_plate_0_r1",
				CubeListBuilder.create().texOffs(724, 138).addBox(-1.5F, -4.0F, -3.5F, 3.0F, 8.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(6.4792F, -1.8512F, -4.62F, -0.2032F, 0.0F, -0.2783F));

		// A 9.72 by 14.84 by 14.2 core; tail cores use fractional sizes, all 14.2 deep.
		PartDefinition tail_00_under_core_r1 = tail_seg_00.addOrReplaceChild("tail_00_under_core_r1",
				CubeListBuilder.create().texOffs(1808, 47).addBox(-4.86F, -7.42F, -7.1F, 9.72F, 14.84F, 14.2F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.0F, 2.0F, -0.2032F, 0.0F, -0.2783F));

		// Zero offset: segment 01 pivots where segment 00 does, and its boxes are placed by their
		// own offsets around (-4, -14).
		PartDefinition tail_seg_01 = tail_seg_00.addOrReplaceChild("tail_seg_01", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		// Rims average to (-4, -14), this segment's core centre.
		PartDefinition tail_01_rim_1_r1 = tail_seg_01.addOrReplaceChild("tail_01_rim_1_r1",
				CubeListBuilder.create().texOffs(1322, 159).addBox(-6.18F, -1.03F, -2.06F, 12.36F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.7747F, -20.6165F, -3.88F, -0.1447F, 0.0F, 0.1831F));

		PartDefinition tail_01_rim_0_r1 = tail_seg_01.addOrReplaceChild("tail_01_rim_0_r1",
				CubeListBuilder.create().texOffs(1286, 159).addBox(-6.18F, -1.03F, -2.06F, 12.36F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-5.2253F, -7.3835F, -3.88F, -0.1447F, 0.0F, 0.1831F));

		// Plate spacing here is 1.915, from consecutive pivots differing by (1.8828, 0.3487).
		PartDefinition tail_01_plate_8_r1 = tail_seg_01.addOrReplaceChild("tail_01_plate_8_r1",
				CubeListBuilder.create().texOffs(796, 138).addBox(-1.5F, -4.0F, -3.5F, 3.0F, 8.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-11.5311F, -15.3947F, -1.62F, -0.1447F, 0.0F, 0.1831F));

		PartDefinition tail_01_plate_7_r1 = tail_seg_01.addOrReplaceChild("tail_01_plate_7_r1",
				CubeListBuilder.create().texOffs(964, 113).addBox(-1.5F, -6.0F, -3.5F, 3.0F, 12.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-9.6483F, -15.046F, -1.728F, -0.1447F, 0.0F, 0.1831F));

		PartDefinition tail_01_plate_6_r1 = tail_seg_01.addOrReplaceChild("tail_01_plate_6_r1",
				CubeListBuilder.create().texOffs(120, 113).addBox(-1.5F, -7.0F, -3.5F, 3.0F, 14.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-7.7656F, -14.6973F, -1.812F, -0.1447F, 0.0F, 0.1831F));

		PartDefinition tail_01_plate_5_r1 = tail_seg_01.addOrReplaceChild("tail_01_plate_5_r1",
				CubeListBuilder.create().texOffs(1026, 84).addBox(-1.5F, -8.0F, -3.5F, 3.0F, 16.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-5.8828F, -14.3487F, -1.884F, -0.1447F, 0.0F, 0.1831F));

		PartDefinition tail_01_plate_4_r1 = tail_seg_01.addOrReplaceChild("tail_01_plate_4_r1",
				CubeListBuilder.create().texOffs(542, 84).addBox(-1.5F, -8.5F, -3.5F, 3.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.0F, -14.0F, -1.92F, -0.1447F, 0.0F, 0.1831F));

		PartDefinition tail_01_plate_3_r1 = tail_seg_01.addOrReplaceChild("tail_01_plate_3_r1",
				CubeListBuilder.create().texOffs(1002, 84).addBox(-1.5F, -8.0F, -3.5F, 3.0F, 16.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.1172F, -13.6513F, -1.884F, -0.1447F, 0.0F, 0.1831F));

		PartDefinition tail_01_plate_2_r1 = tail_seg_01.addOrReplaceChild("tail_01_plate_2_r1",
				CubeListBuilder.create().texOffs(96, 113).addBox(-1.5F, -7.0F, -3.5F, 3.0F, 14.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-0.2344F, -13.3027F, -1.812F, -0.1447F, 0.0F, 0.1831F));

		PartDefinition tail_01_plate_1_r1 = tail_seg_01.addOrReplaceChild("tail_01_plate_1_r1",
				CubeListBuilder.create().texOffs(940, 113).addBox(-1.5F, -6.0F, -3.5F, 3.0F, 12.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.6483F, -12.954F, -1.728F, -0.1447F, 0.0F, 0.1831F));

		PartDefinition tail_01_plate_0_r1 = tail_seg_01.addOrReplaceChild("tail_01_plate_0_r1",
				CubeListBuilder.create().texOffs(772, 138).addBox(-1.5F, -4.0F, -3.5F, 3.0F, 8.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.5311F, -12.6053F, -1.62F, -0.1447F, 0.0F, 0.1831F));

		PartDefinition tail_01_under_core_r1 = tail_seg_01.addOrReplaceChild("tail_01_under_core_r1",
				CubeListBuilder.create().texOffs(1500, 47).addBox(-5.94F, -7.95F, -7.1F, 11.88F, 15.9F, 14.2F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-4.0F, -14.0F, 5.0F, -0.1447F, 0.0F, 0.1831F));

		// Segment 02 pivots on segment 01's core centre (-4, -14), two units lower in z, the same
		// joint rule as the body.
		PartDefinition tail_seg_02 = tail_seg_01.addOrReplaceChild("tail_seg_02", CubeListBuilder.create(), PartPose.offset(-4.0F, -14.0F, 3.0F));

		PartDefinition tail_02_rim_1_r1 = tail_seg_02.addOrReplaceChild("tail_02_rim_1_r1",
				CubeListBuilder.create().texOffs(1120, 159).addBox(-7.725F, -1.03F, -2.06F, 15.45F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(14.494F, -17.6488F, -5.88F, 0.0294F, 0.0F, 0.8685F));

		PartDefinition tail_02_rim_0_r1 = tail_seg_02.addOrReplaceChild("tail_02_rim_0_r1",
				CubeListBuilder.create().texOffs(1078, 159).addBox(-7.725F, -1.03F, -2.06F, 15.45F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.506F, -8.3512F, -5.88F, 0.0294F, 0.0F, 0.8685F));

		PartDefinition tail_02_plate_8_r1 = tail_seg_02.addOrReplaceChild("tail_02_plate_8_r1",
				CubeListBuilder.create().texOffs(344, 138).addBox(-1.5F, -4.5F, -3.5F, 3.0F, 9.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.1697F, -19.8904F, -3.62F, 0.0294F, 0.0F, 0.8685F));

		PartDefinition tail_02_plate_7_r1 = tail_seg_02.addOrReplaceChild("tail_02_plate_7_r1",
				CubeListBuilder.create().texOffs(1012, 113).addBox(-1.5F, -6.0F, -3.5F, 3.0F, 12.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(4.6272F, -18.1678F, -3.728F, 0.0294F, 0.0F, 0.8685F));

		PartDefinition tail_02_plate_6_r1 = tail_seg_02.addOrReplaceChild("tail_02_plate_6_r1",
				CubeListBuilder.create().texOffs(1770, 84).addBox(-1.5F, -7.5F, -3.5F, 3.0F, 15.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(6.0848F, -16.4452F, -3.812F, 0.0294F, 0.0F, 0.8685F));

		PartDefinition tail_02_plate_5_r1 = tail_seg_02.addOrReplaceChild("tail_02_plate_5_r1",
				CubeListBuilder.create().texOffs(590, 84).addBox(-1.5F, -8.5F, -3.5F, 3.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(7.5424F, -14.7226F, -3.884F, 0.0294F, 0.0F, 0.8685F));

		PartDefinition tail_02_plate_4_r1 = tail_seg_02.addOrReplaceChild("tail_02_plate_4_r1",
				CubeListBuilder.create().texOffs(126, 84).addBox(-1.5F, -9.0F, -3.5F, 3.0F, 18.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(9.0F, -13.0F, -3.92F, 0.0294F, 0.0F, 0.8685F));

		PartDefinition tail_02_plate_3_r1 = tail_seg_02.addOrReplaceChild("tail_02_plate_3_r1",
				CubeListBuilder.create().texOffs(566, 84).addBox(-1.5F, -8.5F, -3.5F, 3.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(10.4576F, -11.2774F, -3.884F, 0.0294F, 0.0F, 0.8685F));

		PartDefinition tail_02_plate_2_r1 = tail_seg_02.addOrReplaceChild("tail_02_plate_2_r1",
				CubeListBuilder.create().texOffs(1746, 84).addBox(-1.5F, -7.5F, -3.5F, 3.0F, 15.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(11.9152F, -9.5548F, -3.812F, 0.0294F, 0.0F, 0.8685F));

		PartDefinition tail_02_plate_1_r1 = tail_seg_02.addOrReplaceChild("tail_02_plate_1_r1",
				CubeListBuilder.create().texOffs(988, 113).addBox(-1.5F, -6.0F, -3.5F, 3.0F, 12.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(13.3728F, -7.8322F, -3.728F, 0.0294F, 0.0F, 0.8685F));

		PartDefinition tail_02_plate_0_r1 = tail_seg_02.addOrReplaceChild("tail_02_plate_0_r1",
				CubeListBuilder.create().texOffs(320, 138).addBox(-1.5F, -4.5F, -3.5F, 3.0F, 9.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(14.8303F, -6.1096F, -3.62F, 0.0294F, 0.0F, 0.8685F));

		// A 15.12 by 16.96 by 14.2 core at (9, -13, 3), where segment 03 is pivoted.
		PartDefinition tail_02_under_core_r1 = tail_seg_02.addOrReplaceChild("tail_02_under_core_r1",
				CubeListBuilder.create().texOffs(1248, 47).addBox(-7.56F, -8.48F, -7.1F, 15.12F, 16.96F, 14.2F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(9.0F, -13.0F, 3.0F, 0.0294F, 0.0F, 0.8685F));

		// Pivot on segment 02's core (9, -13), two units lower in z.
		PartDefinition tail_seg_03 = tail_seg_02.addOrReplaceChild("tail_seg_03", CubeListBuilder.create(), PartPose.offset(9.0F, -13.0F, 1.0F));

		PartDefinition tail_03_rim_1_r1 = tail_seg_03.addOrReplaceChild("tail_03_rim_1_r1",
				CubeListBuilder.create().texOffs(852, 159).addBox(-8.755F, -1.03F, -2.06F, 17.51F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(24.2177F, -11.0893F, -8.88F, 0.1505F, 0.0F, 1.289F));

		PartDefinition tail_03_rim_0_r1 = tail_seg_03.addOrReplaceChild("tail_03_rim_0_r1",
				CubeListBuilder.create().texOffs(806, 159).addBox(-8.755F, -1.03F, -2.06F, 17.51F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(9.7823F, -6.9107F, -8.88F, 0.1505F, 0.0F, 1.289F));

		PartDefinition tail_03_plate_8_r1 = tail_seg_03.addOrReplaceChild("tail_03_plate_8_r1",
				CubeListBuilder.create().texOffs(1934, 113).addBox(-1.5F, -5.0F, -3.5F, 3.0F, 10.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(14.2811F, -18.3926F, -6.62F, 0.1505F, 0.0F, 1.289F));

		PartDefinition tail_03_plate_7_r1 = tail_seg_03.addOrReplaceChild("tail_03_plate_7_r1",
				CubeListBuilder.create().texOffs(506, 113).addBox(-1.5F, -6.5F, -3.5F, 3.0F, 13.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(14.9608F, -16.0444F, -6.728F, 0.1505F, 0.0F, 1.289F));

		PartDefinition tail_03_plate_6_r1 = tail_seg_03.addOrReplaceChild("tail_03_plate_6_r1",
				CubeListBuilder.create().texOffs(1074, 84).addBox(-1.5F, -8.0F, -3.5F, 3.0F, 16.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(15.6405F, -13.6963F, -6.812F, 0.1505F, 0.0F, 1.289F));

		PartDefinition tail_03_plate_5_r1 = tail_seg_03.addOrReplaceChild("tail_03_plate_5_r1",
				CubeListBuilder.create().texOffs(174, 84).addBox(-1.5F, -9.0F, -3.5F, 3.0F, 18.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(16.3203F, -11.3481F, -6.884F, 0.1505F, 0.0F, 1.289F));

		// Centre plate 19 tall, the tallest tail plate with segment 04's; plate spacing here is
		// 2.444, from (0.6797, 2.3481) per step.
		PartDefinition tail_03_plate_4_r1 = tail_seg_03.addOrReplaceChild("tail_03_plate_4_r1",
				CubeListBuilder.create().texOffs(1944, 47).addBox(-1.5F, -9.5F, -3.5F, 3.0F, 19.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(17.0F, -9.0F, -6.92F, 0.1505F, 0.0F, 1.289F));

		PartDefinition tail_03_plate_3_r1 = tail_seg_03.addOrReplaceChild("tail_03_plate_3_r1",
				CubeListBuilder.create().texOffs(150, 84).addBox(-1.5F, -9.0F, -3.5F, 3.0F, 18.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(17.6797F, -6.6519F, -6.884F, 0.1505F, 0.0F, 1.289F));

		PartDefinition tail_03_plate_2_r1 = tail_seg_03.addOrReplaceChild("tail_03_plate_2_r1",
				CubeListBuilder.create().texOffs(1050, 84).addBox(-1.5F, -8.0F, -3.5F, 3.0F, 16.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(18.3595F, -4.3037F, -6.812F, 0.1505F, 0.0F, 1.289F));

		PartDefinition tail_03_plate_1_r1 = tail_seg_03.addOrReplaceChild("tail_03_plate_1_r1",
				CubeListBuilder.create().texOffs(482, 113).addBox(-1.5F, -6.5F, -3.5F, 3.0F, 13.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(19.0392F, -1.9556F, -6.728F, 0.1505F, 0.0F, 1.289F));

		PartDefinition tail_03_plate_0_r1 = tail_seg_03.addOrReplaceChild("tail_03_plate_0_r1",
				CubeListBuilder.create().texOffs(1910, 113).addBox(-1.5F, -5.0F, -3.5F, 3.0F, 10.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(19.7189F, 0.3926F, -6.62F, 0.1505F, 0.0F, 1.289F));

		PartDefinition tail_03_under_core_r1 = tail_seg_03.addOrReplaceChild("tail_03_under_core_r1",
				CubeListBuilder.create().texOffs(1058, 47).addBox(-8.64F, -9.01F, -7.1F, 17.28F, 18.02F, 14.2F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(17.0F, -9.0F, 0.0F, 0.1505F, 0.0F, 1.289F));

		// Pivot on segment 03's core (17, -9), two units lower in z.
		PartDefinition tail_seg_04 = tail_seg_03.addOrReplaceChild("tail_seg_04", CubeListBuilder.create(), PartPose.offset(17.0F, -9.0F, -2.0F));

		// Along the tail the z turn of each segment's boxes runs -0.2783, 0.1831, 0.8685, 1.289,
		// 1.6389, 1.9473 and 2.1112, growing every step by 0.16 to 0.69 rad, the opposite
		// direction to the body's turn.
		PartDefinition tail_04_rim_1_r1 = tail_seg_04.addOrReplaceChild("tail_04_rim_1_r1",
				CubeListBuilder.create().texOffs(944, 159).addBox(-8.755F, -1.03F, -2.06F, 17.51F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(28.4606F, -1.4913F, -10.88F, 0.1794F, 0.0F, 1.6389F));

		PartDefinition tail_04_rim_0_r1 = tail_seg_04.addOrReplaceChild("tail_04_rim_0_r1",
				CubeListBuilder.create().texOffs(898, 159).addBox(-8.755F, -1.03F, -2.06F, 17.51F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(13.5394F, -2.5087F, -10.88F, 0.1794F, 0.0F, 1.6389F));

		PartDefinition tail_04_plate_8_r1 = tail_seg_04.addOrReplaceChild("tail_04_plate_8_r1",
				CubeListBuilder.create().texOffs(1982, 113).addBox(-1.5F, -5.0F, -3.5F, 3.0F, 10.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.662F, -11.7087F, -8.62F, 0.1794F, 0.0F, 1.6389F));

		PartDefinition tail_04_plate_7_r1 = tail_seg_04.addOrReplaceChild("tail_04_plate_7_r1",
				CubeListBuilder.create().texOffs(554, 113).addBox(-1.5F, -6.5F, -3.5F, 3.0F, 13.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.4965F, -9.2815F, -8.728F, 0.1794F, 0.0F, 1.6389F));

		PartDefinition tail_04_plate_6_r1 = tail_seg_04.addOrReplaceChild("tail_04_plate_6_r1",
				CubeListBuilder.create().texOffs(1122, 84).addBox(-1.5F, -8.0F, -3.5F, 3.0F, 16.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.331F, -6.8543F, -8.812F, 0.1794F, 0.0F, 1.6389F));

		PartDefinition tail_04_plate_5_r1 = tail_seg_04.addOrReplaceChild("tail_04_plate_5_r1",
				CubeListBuilder.create().texOffs(222, 84).addBox(-1.5F, -9.0F, -3.5F, 3.0F, 18.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.1655F, -4.4272F, -8.884F, 0.1794F, 0.0F, 1.6389F));

		PartDefinition tail_04_plate_4_r1 = tail_seg_04.addOrReplaceChild("tail_04_plate_4_r1",
				CubeListBuilder.create().texOffs(1968, 47).addBox(-1.5F, -9.5F, -3.5F, 3.0F, 19.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.0F, -2.0F, -8.92F, 0.1794F, 0.0F, 1.6389F));

		PartDefinition tail_04_plate_3_r1 = tail_seg_04.addOrReplaceChild("tail_04_plate_3_r1",
				CubeListBuilder.create().texOffs(198, 84).addBox(-1.5F, -9.0F, -3.5F, 3.0F, 18.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(20.8345F, 0.4272F, -8.884F, 0.1794F, 0.0F, 1.6389F));

		PartDefinition tail_04_plate_2_r1 = tail_seg_04.addOrReplaceChild("tail_04_plate_2_r1",
				CubeListBuilder.create().texOffs(1098, 84).addBox(-1.5F, -8.0F, -3.5F, 3.0F, 16.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(20.669F, 2.8543F, -8.812F, 0.1794F, 0.0F, 1.6389F));

		PartDefinition tail_04_plate_1_r1 = tail_seg_04.addOrReplaceChild("tail_04_plate_1_r1",
				CubeListBuilder.create().texOffs(530, 113).addBox(-1.5F, -6.5F, -3.5F, 3.0F, 13.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(20.5035F, 5.2815F, -8.728F, 0.1794F, 0.0F, 1.6389F));

		PartDefinition tail_04_plate_0_r1 = tail_seg_04.addOrReplaceChild("tail_04_plate_0_r1",
				CubeListBuilder.create().texOffs(1958, 113).addBox(-1.5F, -5.0F, -3.5F, 3.0F, 10.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(20.338F, 7.7087F, -8.62F, 0.1794F, 0.0F, 1.6389F));

		// Core with the same 17.28 by 18.02 by 14.2 size as segment 03's, the largest tail cores.
		PartDefinition tail_04_under_core_r1 = tail_seg_04.addOrReplaceChild("tail_04_under_core_r1",
				CubeListBuilder.create().texOffs(1118, 47).addBox(-8.64F, -9.01F, -7.1F, 17.28F, 18.02F, 14.2F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.0F, -2.0F, -2.0F, 0.1794F, 0.0F, 1.6389F));

		// This pivot, (17.503, -2.7602, -3.3918), does not sit on segment 04's core centre (21,
		// -2) as the earlier tail joints do; the position of segment 05 follows from this offset
		// alone.
		PartDefinition tail_seg_05 = tail_seg_04.addOrReplaceChild("tail_seg_05", CubeListBuilder.create(), PartPose.offset(17.503F, -2.7602F, -3.3918F));

		PartDefinition tail_05_rim_1_r1 = tail_seg_05.addOrReplaceChild("tail_05_rim_1_r1",
				CubeListBuilder.create().texOffs(1204, 159).addBox(-7.725F, -1.03F, -2.06F, 15.45F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(29.6203F, 7.6173F, -10.88F, 0.1502F, 0.0F, 1.9473F));

		PartDefinition tail_05_rim_0_r1 = tail_seg_05.addOrReplaceChild("tail_05_rim_0_r1",
				CubeListBuilder.create().texOffs(1162, 159).addBox(-7.725F, -1.03F, -2.06F, 15.45F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(16.3797F, 2.3827F, -10.88F, 0.1502F, 0.0F, 1.9473F));

		PartDefinition tail_05_plate_8_r1 = tail_seg_05.addOrReplaceChild("tail_05_plate_8_r1",
				CubeListBuilder.create().texOffs(392, 138).addBox(-1.5F, -4.5F, -3.5F, 3.0F, 9.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(26.2826F, -3.3029F, -8.62F, 0.1502F, 0.0F, 1.9473F));

		PartDefinition tail_05_plate_7_r1 = tail_seg_05.addOrReplaceChild("tail_05_plate_7_r1",
				CubeListBuilder.create().texOffs(1060, 113).addBox(-1.5F, -6.0F, -3.5F, 3.0F, 12.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(25.4619F, -1.2272F, -8.728F, 0.1502F, 0.0F, 1.9473F));

		PartDefinition tail_05_plate_6_r1 = tail_seg_05.addOrReplaceChild("tail_05_plate_6_r1",
				CubeListBuilder.create().texOffs(1818, 84).addBox(-1.5F, -7.5F, -3.5F, 3.0F, 15.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(24.6413F, 0.8485F, -8.812F, 0.1502F, 0.0F, 1.9473F));

		PartDefinition tail_05_plate_5_r1 = tail_seg_05.addOrReplaceChild("tail_05_plate_5_r1",
				CubeListBuilder.create().texOffs(638, 84).addBox(-1.5F, -8.5F, -3.5F, 3.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(23.8206F, 2.9243F, -8.884F, 0.1502F, 0.0F, 1.9473F));

		PartDefinition tail_05_plate_4_r1 = tail_seg_05.addOrReplaceChild("tail_05_plate_4_r1",
				CubeListBuilder.create().texOffs(246, 84).addBox(-1.5F, -9.0F, -3.5F, 3.0F, 18.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(23.0F, 5.0F, -8.92F, 0.1502F, 0.0F, 1.9473F));

		PartDefinition tail_05_plate_3_r1 = tail_seg_05.addOrReplaceChild("tail_05_plate_3_r1",
				CubeListBuilder.create().texOffs(614, 84).addBox(-1.5F, -8.5F, -3.5F, 3.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(22.1794F, 7.0757F, -8.884F, 0.1502F, 0.0F, 1.9473F));

		PartDefinition tail_05_plate_2_r1 = tail_seg_05.addOrReplaceChild("tail_05_plate_2_r1",
				CubeListBuilder.create().texOffs(1794, 84).addBox(-1.5F, -7.5F, -3.5F, 3.0F, 15.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.3587F, 9.1515F, -8.812F, 0.1502F, 0.0F, 1.9473F));

		PartDefinition tail_05_plate_1_r1 = tail_seg_05.addOrReplaceChild("tail_05_plate_1_r1",
				CubeListBuilder.create().texOffs(1036, 113).addBox(-1.5F, -6.0F, -3.5F, 3.0F, 12.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(20.5381F, 11.2272F, -8.728F, 0.1502F, 0.0F, 1.9473F));

		PartDefinition tail_05_plate_0_r1 = tail_seg_05.addOrReplaceChild("tail_05_plate_0_r1",
				CubeListBuilder.create().texOffs(368, 138).addBox(-1.5F, -4.5F, -3.5F, 3.0F, 9.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(19.7174F, 13.3029F, -8.62F, 0.1502F, 0.0F, 1.9473F));

		// Core at (23, 5, -2), sized like segment 02's.
		PartDefinition tail_05_under_core_r1 = tail_seg_05.addOrReplaceChild("tail_05_under_core_r1",
				CubeListBuilder.create().texOffs(1304, 47).addBox(-7.56F, -8.48F, -7.1F, 15.12F, 16.96F, 14.2F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(23.0F, 5.0F, -2.0F, 0.1502F, 0.0F, 1.9473F));

		// Pivot at (18.1437, 2.0862, -3.2716), likewise apart from segment 05's core centre (23,
		// 5).
		PartDefinition tail_seg_06 = tail_seg_05.addOrReplaceChild("tail_seg_06", CubeListBuilder.create(), PartPose.offset(18.1437F, 2.0862F, -3.2716F));

		PartDefinition tail_06_rim_1_r1 = tail_seg_06.addOrReplaceChild("tail_06_rim_1_r1",
				CubeListBuilder.create().texOffs(1394, 159).addBox(-6.18F, -1.03F, -2.06F, 12.36F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(25.7833F, 15.47F, -9.88F, 0.1279F, 0.0F, 2.1112F));

		PartDefinition tail_06_rim_0_r1 = tail_seg_06.addOrReplaceChild("tail_06_rim_0_r1",
				CubeListBuilder.create().texOffs(1358, 159).addBox(-6.18F, -1.03F, -2.06F, 12.36F, 2.06F, 4.12F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(14.2167F, 8.53F, -9.88F, 0.1279F, 0.0F, 2.1112F));

		PartDefinition tail_06_plate_8_r1 = tail_seg_06.addOrReplaceChild("tail_06_plate_8_r1",
				CubeListBuilder.create().texOffs(844, 138).addBox(-1.5F, -4.0F, -3.5F, 3.0F, 8.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(23.9497F, 5.4172F, -7.62F, 0.1279F, 0.0F, 2.1112F));

		PartDefinition tail_06_plate_7_r1 = tail_seg_06.addOrReplaceChild("tail_06_plate_7_r1",
				CubeListBuilder.create().texOffs(1108, 113).addBox(-1.5F, -6.0F, -3.5F, 3.0F, 12.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(22.9622F, 7.0629F, -7.728F, 0.1279F, 0.0F, 2.1112F));

		PartDefinition tail_06_plate_6_r1 = tail_seg_06.addOrReplaceChild("tail_06_plate_6_r1",
				CubeListBuilder.create().texOffs(168, 113).addBox(-1.5F, -7.0F, -3.5F, 3.0F, 14.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.9748F, 8.7086F, -7.812F, 0.1279F, 0.0F, 2.1112F));

		PartDefinition tail_06_plate_5_r1 = tail_seg_06.addOrReplaceChild("tail_06_plate_5_r1",
				CubeListBuilder.create().texOffs(1170, 84).addBox(-1.5F, -8.0F, -3.5F, 3.0F, 16.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(20.9874F, 10.3543F, -7.884F, 0.1279F, 0.0F, 2.1112F));

		PartDefinition tail_06_plate_4_r1 = tail_seg_06.addOrReplaceChild("tail_06_plate_4_r1",
				CubeListBuilder.create().texOffs(662, 84).addBox(-1.5F, -8.5F, -3.5F, 3.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(20.0F, 12.0F, -7.92F, 0.1279F, 0.0F, 2.1112F));

		PartDefinition tail_06_plate_3_r1 = tail_seg_06.addOrReplaceChild("tail_06_plate_3_r1",
				CubeListBuilder.create().texOffs(1146, 84).addBox(-1.5F, -8.0F, -3.5F, 3.0F, 16.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(19.0126F, 13.6457F, -7.884F, 0.1279F, 0.0F, 2.1112F));

		PartDefinition tail_06_plate_2_r1 = tail_seg_06.addOrReplaceChild("tail_06_plate_2_r1",
				CubeListBuilder.create().texOffs(144, 113).addBox(-1.5F, -7.0F, -3.5F, 3.0F, 14.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(18.0252F, 15.2914F, -7.812F, 0.1279F, 0.0F, 2.1112F));

		PartDefinition tail_06_plate_1_r1 = tail_seg_06.addOrReplaceChild("tail_06_plate_1_r1",
				CubeListBuilder.create().texOffs(1084, 113).addBox(-1.5F, -6.0F, -3.5F, 3.0F, 12.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(17.0378F, 16.9371F, -7.728F, 0.1279F, 0.0F, 2.1112F));

		PartDefinition tail_06_plate_0_r1 = tail_seg_06.addOrReplaceChild("tail_06_plate_0_r1",
				CubeListBuilder.create().texOffs(820, 138).addBox(-1.5F, -4.0F, -3.5F, 3.0F, 8.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(16.0503F, 18.5828F, -7.62F, 0.1279F, 0.0F, 2.1112F));

		// Core at (20, 12, -1), sized like segment 01's; the telson is pivoted on it.
		PartDefinition tail_06_under_core_r1 = tail_seg_06.addOrReplaceChild("tail_06_under_core_r1",
				CubeListBuilder.create().texOffs(1550, 47).addBox(-5.94F, -7.95F, -7.1F, 11.88F, 15.9F, 14.2F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(20.0F, 12.0F, -1.0F, 0.1279F, 0.0F, 2.1112F));

		// Telson pivots on segment 06's core centre (20, 12), two units lower in z, back on the
		// earlier joint rule.
		PartDefinition tail_telson = tail_seg_06.addOrReplaceChild("tail_telson", CubeListBuilder.create(), PartPose.offset(20.0F, 12.0F, -3.0F));

		// Stinger pieces 0 to 3 run (12.57, 28.79), (14.07, 35.29), (12.03, 41.30) and (7.99,
		// 45.80), far along y from the telson pivot; they are siblings, so each can be turned
		// without moving the others.
		PartDefinition tail_stinger_3_r1 = tail_telson.addOrReplaceChild("tail_stinger_3_r1",
				CubeListBuilder.create().texOffs(424, 159).addBox(-0.94F, -2.35F, -1.88F, 1.88F, 4.7F, 3.76F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(7.9905F, 45.7998F, -0.5048F, -0.1974F, 0.0F, -2.2143F));

		PartDefinition tail_stinger_2_r1 = tail_telson.addOrReplaceChild("tail_stinger_2_r1",
				CubeListBuilder.create().texOffs(58, 159).addBox(-1.41F, -3.29F, -1.88F, 2.82F, 6.58F, 3.76F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(12.0331F, 41.2977F, -1.5165F, -0.1378F, 0.0F, -2.5536F));

		// Stinger piece 1 is turned a half turn about z, -3.1416, so its box is upside down in the
		// xy plane.
		PartDefinition tail_stinger_1_r1 = tail_telson.addOrReplaceChild("tail_stinger_1_r1",
				CubeListBuilder.create().texOffs(90, 159).addBox(-1.88F, -2.82F, -1.88F, 3.76F, 5.64F, 3.76F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(14.069F, 35.2899F, -2.5345F, -0.1651F, 0.0F, -3.1416F));

		// Stinger piece 0, 3.76 by 7.52 by 4.7, the largest, nearest the bulb.
		PartDefinition tail_stinger_0_r1 = tail_telson.addOrReplaceChild("tail_stinger_0_r1",
				CubeListBuilder.create().texOffs(1450, 138).addBox(-1.88F, -3.76F, -2.35F, 3.76F, 7.52F, 4.7F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(12.569F, 28.7859F, -3.0592F, 0.0F, 0.0F, 2.7367F));

		// Highlight bar, 15.48 long and 2.58 thick at z -12.6281, lower in z than the bulb plates.
		PartDefinition tail_telson_bulb_front_highlight_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_front_highlight_r1",
				CubeListBuilder.create().texOffs(990, 159).addBox(-7.74F, -1.29F, -1.29F, 15.48F, 2.58F, 2.58F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(8.7471F, 12.9857F, -12.6281F, 0.0F, 0.0F, -0.2443F));

		// Bulb plates share a z turn of -0.2443. Consecutive pivots differ by (2.5381, -0.6328),
		// 2.616 along the turned x axis, against a width of 2.73, a 0.11 overlap; heights rise
		// from 9.1 at plates 0 and 10 to 22.75 at plate 5 and are symmetric.
		PartDefinition tail_telson_bulb_plate_10_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_10_r1",
				CubeListBuilder.create().texOffs(834, 113).addBox(-1.365F, -4.55F, -4.095F, 2.73F, 9.1F, 8.19F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.1532F, 17.0301F, -7.4224F, 0.0F, 0.0F, -0.2443F));

		PartDefinition tail_telson_bulb_plate_9_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_9_r1",
				CubeListBuilder.create().texOffs(902, 84).addBox(-1.365F, -6.37F, -4.095F, 2.73F, 12.74F, 8.19F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-0.8065F, 16.445F, -7.4864F, 0.0F, 0.0F, -0.2443F));

		PartDefinition tail_telson_bulb_plate_8_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_8_r1",
				CubeListBuilder.create().texOffs(1674, 47).addBox(-1.365F, -8.19F, -4.095F, 2.73F, 16.38F, 8.19F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.5659F, 15.8535F, -7.567F, 0.0F, 0.0F, -0.2443F));

		PartDefinition tail_telson_bulb_plate_7_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_7_r1",
				CubeListBuilder.create().texOffs(796, 47).addBox(-1.365F, -9.555F, -4.095F, 2.73F, 19.11F, 8.19F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.9821F, 15.2511F, -7.6616F, 0.0F, 0.0F, -0.2443F));

		PartDefinition tail_telson_bulb_plate_6_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_6_r1",
				CubeListBuilder.create().texOffs(32, 47).addBox(-1.365F, -10.92F, -4.095F, 2.73F, 21.84F, 8.19F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(6.4619F, 14.6328F, -7.7506F, 0.0F, 0.0F, -0.2443F));

		// The centre bulb plate also carries the bulb core, 19 by 18 by 14.2, starting 0.69 past
		// the plate's pivot z of -7.79, so the core spans z -7.1 to 7.1, centred on the telson
		// pivot.
		PartDefinition tail_telson_bulb_plate_5_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_5_r1",
				CubeListBuilder.create().texOffs(1866, 4).addBox(-1.365F, -11.375F, -4.095F, 2.73F, 22.75F, 8.19F, new CubeDeformation(0.0F))
						.texOffs(326, 47).addBox(-9.5F, -9.0F, 0.69F, 19.0F, 18.0F, 14.2F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(9.0F, 14.0F, -7.79F, 0.0F, 0.0F, -0.2443F));

		PartDefinition tail_telson_bulb_plate_4_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_4_r1",
				CubeListBuilder.create().texOffs(4, 47).addBox(-1.365F, -10.92F, -4.095F, 2.73F, 21.84F, 8.19F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(11.5381F, 13.3672F, -7.7506F, 0.0F, 0.0F, -0.2443F));

		PartDefinition tail_telson_bulb_plate_3_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_3_r1",
				CubeListBuilder.create().texOffs(768, 47).addBox(-1.365F, -9.555F, -4.095F, 2.73F, 19.11F, 8.19F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(14.0179F, 12.7489F, -7.6616F, 0.0F, 0.0F, -0.2443F));

		PartDefinition tail_telson_bulb_plate_2_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_2_r1",
				CubeListBuilder.create().texOffs(1646, 47).addBox(-1.365F, -8.19F, -4.095F, 2.73F, 16.38F, 8.19F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(16.4341F, 12.1465F, -7.567F, 0.0F, 0.0F, -0.2443F));

		PartDefinition tail_telson_bulb_plate_1_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_1_r1",
				CubeListBuilder.create().texOffs(874, 84).addBox(-1.365F, -6.37F, -4.095F, 2.73F, 12.74F, 8.19F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(18.8065F, 11.555F, -7.4864F, 0.0F, 0.0F, -0.2443F));

		// Plate 0 ends the row at (21.1532, 10.9699), mirrored by plate 10 at (-3.1532, 17.0301)
		// about (9, 14).
		PartDefinition tail_telson_bulb_plate_0_r1 = tail_telson.addOrReplaceChild("tail_telson_bulb_plate_0_r1",
				CubeListBuilder.create().texOffs(806, 113).addBox(-1.365F, -4.55F, -4.095F, 2.73F, 9.1F, 8.19F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(21.1532F, 10.9699F, -7.4224F, 0.0F, 0.0F, -0.2443F));
		// Declares the sheet as 2048 by 2048 texels, which the offsets need: each box's UVs take a
		// strip 2 × (width + depth) wide and depth + height tall from its texOffs, so
		// body_00_plate_6 at (2028, 113), 3 by 11 by 6, reaches u 2046 and v 130. A smaller
		// declared size would place such strips beyond the texture's edge.
		return LayerDefinition.create(meshdefinition, 2048, 2048);
	}

	/**
	 * Leaves every part at its baked pose each frame. Declared with Entity instead of T, it still
	 * overrides the inherited method because it matches that method's erased signature.
	 */
	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	/**
	 * Draws through the top part: ModelPart.render applies each part's offset and rotation on the
	 * pose stack, draws its boxes and then recurses into its children, skipping any part whose
	 * visible flag is off together with its subtree.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Only the top part is rendered; sections, segments and rotation parts all draw because
		// they are its descendants, and the light, overlay and colour values reach every box
		// unchanged.
		root__SPAWN_Y_180__MANGA_ORIENTATION.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
