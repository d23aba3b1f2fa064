/*
 * Assigns factions to entities and decides who counts as an ally, then applies that in two event
 * hooks: damage from an ally is set to zero, and switching the attack target to an ally is
 * cancelled. An entity's faction is read from its persistent data under the current key, then from
 * older keys, then from faction tags on its entity type. Reading a legacy key also copies it into
 * the current key. Friendliness compares normalized IDs and otherwise looks them up in the static
 * relation table filled once at class load.
 */
package net.mcreator.kagurabachicraft.entity.faction;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Entity faction and relationship service.
 * <p>Entities of the same faction, or of factions marked friendly in the relationship matrix,
 * cannot damage or target each other. Two players are never friendly by faction.
 */
@EventBusSubscriber
public final class FactionManager {
    /** Older persistent-data key for the entity faction, still read for migration and written as a mirror. */
    private static final String LEGACY_FACTION_KEY = "faction";
    /**
     * Each ID has the form namespace:path. getTagKey splits it at the colon to find the
     * entity-type tag of the same name, so a new constant needs a matching tag.
     */
    public static final String FACTION_HISHAKU = "kagurabachi_craft:hishaku";
    public static final String FACTION_KAMUNABI = "kagurabachi_craft:kamunabi";
    public static final String FACTION_TEAM_CHICHIRO = "kagurabachi_craft:team_chichiro";
    public static final String FACTION_MERCENARIES = "kagurabachi_craft:mercenaries";
    public static final String FACTION_MIKABOSHI = "kagurabachi_craft:mikaboshi";
    /**
     * This faction has no row in the relation table; normalizeFactionId maps it to kamunabi before
     * any lookup.
     */
    public static final String FACTION_SORCERY_BUREAU = "kagurabachi_craft:sorcery_bureau";

    /**
     * Hard-coded relationship matrix. {@code Map<ourFaction, Map<otherFaction, friendly>>}
     * Lookup is one-directional ({@code FACTION_RELATIONS.get(a).get(b)}).
     */
    private static final Map<String, Map<String, Boolean>> FACTION_RELATIONS = new HashMap<>();

    static {
        // The rows mirror each other: hishaku and mercenaries name each other friendly, as do
        // kamunabi and team chichiro, and mikaboshi is friendly with no one. Lookup uses only the
        // first faction's row, so changing one side without its mirror makes the result depend on
        // argument order.
        FACTION_RELATIONS.put(FACTION_HISHAKU, Map.of(
                FACTION_KAMUNABI, false,
                FACTION_TEAM_CHICHIRO, false,
                FACTION_MERCENARIES, true,
                FACTION_MIKABOSHI, false));
        FACTION_RELATIONS.put(FACTION_KAMUNABI, Map.of(
                FACTION_HISHAKU, false,
                FACTION_TEAM_CHICHIRO, true,
                FACTION_MERCENARIES, false,
                FACTION_MIKABOSHI, false));
        FACTION_RELATIONS.put(FACTION_TEAM_CHICHIRO, Map.of(
                FACTION_KAMUNABI, true,
                FACTION_HISHAKU, false,
                FACTION_MERCENARIES, false,
                FACTION_MIKABOSHI, false));
        FACTION_RELATIONS.put(FACTION_MERCENARIES, Map.of(
                FACTION_HISHAKU, true,
                FACTION_KAMUNABI, false,
                FACTION_TEAM_CHICHIRO, false,
                FACTION_MIKABOSHI, false));
        FACTION_RELATIONS.put(FACTION_MIKABOSHI, Map.of(
                FACTION_HISHAKU, false,
                FACTION_KAMUNABI, false,
                FACTION_TEAM_CHICHIRO, false,
                FACTION_MERCENARIES, false));
    }

    private FactionManager() {}

    /** Reads the entity faction: instance data first, then legacy keys, then the entity type's tags. */
    public static String getEntityFaction(Entity entity) {
        if (entity == null) return null;
        CompoundTag nbt = entity.getPersistentData();
        // The current key wins over the legacy keys and the type tags, so a faction set with
        // setEntityFaction overrides a type's tagged default.
        if (nbt.contains("kbc_entity_fraction")) return nbt.getString("kbc_entity_fraction");
        // Migration writes the current key, so this entity's next read stops at the check above.
        String migratedFaction = migrateLegacyFaction(nbt);
        if (migratedFaction != null) return migratedFaction;
        // The tag-derived faction is not written back, so it follows any later change to the tags.
        return getEntityTypeFaction(entity.getType());
    }

    /** Reads the default faction of an entity type from its faction tags. */
    public static String getEntityTypeFaction(EntityType<?> entityType) {
        if (entityType == null) return null;
        // Tags are checked in a fixed order, so a type listed in several faction tags gets the
        // first match.
        if (entityType.is(getTagKey(FACTION_HISHAKU))) return FACTION_HISHAKU;
        if (entityType.is(getTagKey(FACTION_KAMUNABI))) return FACTION_KAMUNABI;
        if (entityType.is(getTagKey(FACTION_TEAM_CHICHIRO))) return FACTION_TEAM_CHICHIRO;
        if (entityType.is(getTagKey(FACTION_MERCENARIES))) return FACTION_MERCENARIES;
        if (entityType.is(getTagKey(FACTION_MIKABOSHI))) return FACTION_MIKABOSHI;
        if (entityType.is(getTagKey(FACTION_SORCERY_BUREAU)))
            return normalizeFactionId(FACTION_SORCERY_BUREAU);
        return null;
    }

    /** Writes the current instance key and the legacy {@code faction} mirror. */
    public static void setEntityFaction(Entity entity, String faction) {
        if (entity == null) return;
        CompoundTag nbt = entity.getPersistentData();
        String normalized = normalizeFactionId(faction);
        // Both keys are written, so the legacy mirror always equals the current value and
        // migrating from it yields the same faction.
        nbt.putString("kbc_entity_fraction", normalized);
        nbt.putString(LEGACY_FACTION_KEY, normalized);
    }

    /**
     * Whether two entities are allies. Not friendly while either faction is unknown.
     */
    public static boolean areFriendly(Entity entity1, Entity entity2) {
        if (entity1 == null || entity2 == null)
            return false;
        // An entity is always its own ally, which also makes areHostile false for it.
        if (entity1 == entity2)
            return true;
        // Two players are never allies, even when both carry the same stored faction. A player
        // paired with an NPC still goes through the faction check.
        if (entity1 instanceof Player && entity2 instanceof Player)
            return false;
        String faction1 = getEntityFaction(entity1);
        String faction2 = getEntityFaction(entity2);
        return areFactionsFriendly(faction1, faction2);
    }

    public static boolean areFactionsFriendly(String faction1, String faction2) {
        // Normalizing both sides makes the bureau compare as kamunabi. For example, bureau against
        // team chichiro reads the kamunabi row and gives true.
        faction1 = normalizeFactionId(faction1);
        faction2 = normalizeFactionId(faction2);
        if (faction1 == null || faction2 == null)
            return false;
        if (faction1.equals(faction2))
            return true;

        Map<String, Boolean> relations = FACTION_RELATIONS.get(faction1);
        // A faction with no row, such as any custom ID, is friendly only with itself.
        if (relations == null)
            return false;
        return Boolean.TRUE.equals(relations.get(faction2));
    }

    /** Whether two entities with known factions are hostile against each other. */
    public static boolean areHostile(Entity entity1, Entity entity2) {
        if (entity1 == null || entity2 == null)
            return false;

        String faction1 = getEntityFaction(entity1);
        String faction2 = getEntityFaction(entity2);

        // An unknown faction makes a pair neither friendly nor hostile.
        if (faction1 == null || faction2 == null)
            return false;

        // areFriendly reads both factions again. Two players with known factions come out hostile,
        // because they are never friendly.
        return !areFriendly(entity1, entity2);
    }

    /** The sorcery bureau counts as the kamunabi faction. */
    public static String normalizeFactionId(String faction) {
        if (FACTION_SORCERY_BUREAU.equals(faction))
            return FACTION_KAMUNABI;
        return faction;
    }

    @SubscribeEvent
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        // getEntity gives the responsible entity, such as the shooter of a projectile, so ranged
        // hits between allies are zeroed as well.
        Entity attacker = event.getSource().getEntity();
        LivingEntity target = event.getEntity();

        // Damage with no attacker, such as environmental damage, is skipped, and so is
        // self-damage; otherwise areFriendly would return true for self and zero it.
        if (attacker == null || attacker == target) {
            return;
        }

        if (areFriendly(attacker, target)) {
            event.setNewDamage(0.0f);
        }
    }

    @SubscribeEvent
    public static void onEntitySetsAttackTarget(LivingChangeTargetEvent event) {
        LivingEntity entity = event.getEntity();
        LivingEntity newTarget = event.getNewAboutToBeSetTarget();

        // A null target means the entity is dropping its target, which is always allowed.
        if (newTarget != null) {
            if (areFriendly(entity, newTarget)) {
                // Cancelling keeps the previous target instead of switching to the ally.
                event.setCanceled(true);
            }
        }
    }

    /**
     * Copies a faction from the legacy {@code faction} or {@code Fraction} key into the current key.
     */
    private static String migrateLegacyFaction(CompoundTag nbt) {
        // The faction key is tried before Fraction, so Fraction is ignored when both exist.
        if (nbt.contains(LEGACY_FACTION_KEY)) {
            String faction = nbt.getString(LEGACY_FACTION_KEY);
            if (faction != null && !faction.isEmpty()) {
                faction = normalizeFactionId(faction);
                // Only a non-empty value is normalized and copied into the current key; the legacy
                // key itself stays as it is.
                nbt.putString("kbc_entity_fraction", faction);
            }
            return faction;
        }
        if (nbt.contains("Fraction")) {
            String faction = nbt.getString("Fraction");
            if (faction != null && !faction.isEmpty()) {
                faction = normalizeFactionId(faction);
                nbt.putString("kbc_entity_fraction", faction);
            }
            return faction;
        }
        return null;
    }

    /** Builds the entity-type tag key for a faction ID. */
    private static TagKey<EntityType<?>> getTagKey(String faction) {
        // The limit of 2 splits only at the first colon, so kagurabachi_craft:hishaku gives
        // namespace kagurabachi_craft and path hishaku. Every caller passes one of the constants,
        // and each of them has a colon.
        String[] parts = faction.split(":", 2);
        return TagKey.create(Registries.ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath(parts[0], parts[1]));
    }
}
