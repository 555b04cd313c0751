package com.quarario.plumbermanager.model.post.order;

/**
 * Item type of the grab-order answer; its content is never read, so it declares no fields.
 */
public class CompetedOrder {
}
